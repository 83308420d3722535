/*
 * Implements MapMarker for a single city. Each interface setter writes to a fixed field of this
 * object or of its CityDetails location. Day forecasts are held in two maps, one keyed by
 * ForecastDay and one keyed by a date string; setLabel fills both with the same DayForecast.
 * addMarker keeps a separate flat list of entries. The find methods look in these maps, and
 * findMarkerByName falls back to DAY_SEVEN and then to a generated placeholder day.
 */
package app.weather;

import com.apps.util.DayNameTranslator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityForecast implements MapMarker, Cloneable
{
	private String label = "";
	private int cityId;
	private WindDirection windDirection = WindDirection.EAST;
	private String summary = "";
	private String sunrise = "";
	private int rank = 0;
	private String timezone = "";
	private int gmtLag = 0;
	/**
	 * Filled by addMarker and returned directly by getMarkers, so callers work on this same list.
	 */
	private List<ForecastEntry> markers = new ArrayList<ForecastEntry>();
	private ForecastDay selectedDay = ForecastDay.NONE;
	private int count = 0;
	private int pressure = 1015;
	private String tag = "";
	private ArrayList<MarkerClickListener> listeners = new ArrayList<MarkerClickListener>();
	/**
	 * Touched only by clone, which gives the copy its own shallow copy of this map.
	 */
	private HashMap<ForecastDay, ArrayList<ForecastEntry>> hourlyForecasts = new HashMap<ForecastDay, ArrayList<ForecastEntry>>();
	/**
	 * forecastsByDay and forecastsByDate always receive the same DayForecast in setLabel, so a
	 * change made through one map shows through the other.
	 */
	private HashMap<ForecastDay, DayForecast> forecastsByDay = new HashMap<ForecastDay, DayForecast>();
	private HashMap<String, DayForecast> forecastsByDate = new HashMap<String, DayForecast>();
	private CityDetails location = new CityDetails();

	public CityForecast() {

	}

	/**
	 * Builds the last-resort day for findMarkerByName. It has four identical PARTLY_CLOUDY
	 * entries, one each for morning, noon, evening and night, all carrying the label as condition
	 * text. This lets that lookup return an entry even when nothing is stored for the city.
	 */
	private DayForecast createDefaultForecast(String label) {
		DayForecast dayForecast = new DayForecast();
		dayForecast.setSunrise("18:15");
		dayForecast.setSunset("06:07");

		ForecastEntry entry = new ForecastEntry();
		entry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		entry.setPeriod(DayPeriod.MORNING);
		entry.setTempHigh(18);
		entry.setConditionText(label);
		entry.setHour(55);
		entry.setTempLow(10);
		entry.setDirection(WindDirection.NORTH);
		entry.setHumidity(0);
		entry.setPrecipitation(0);
		dayForecast.setEntry(DayPeriod.MORNING, entry);

		entry = new ForecastEntry();
		entry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		entry.setPeriod(DayPeriod.NOON);
		entry.setTempHigh(18);
		entry.setConditionText(label);
		entry.setHour(55);
		entry.setTempLow(10);
		entry.setDirection(WindDirection.NORTH);
		entry.setHumidity(0);
		entry.setPrecipitation(0);
		dayForecast.setEntry(DayPeriod.NOON, entry);

		entry = new ForecastEntry();
		entry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		entry.setPeriod(DayPeriod.EVENING);
		entry.setTempHigh(18);
		entry.setConditionText(label);
		entry.setHour(55);
		entry.setTempLow(10);
		entry.setDirection(WindDirection.NORTH);
		entry.setHumidity(0);
		entry.setPrecipitation(0);
		dayForecast.setEntry(DayPeriod.EVENING, entry);

		entry = new ForecastEntry();
		entry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		entry.setPeriod(DayPeriod.NIGHT);
		entry.setTempHigh(18);
		entry.setConditionText(label);
		entry.setHour(55);
		entry.setTempLow(10);
		entry.setDirection(WindDirection.NORTH);
		entry.setHumidity(0);
		entry.setPrecipitation(0);
		dayForecast.setEntry(DayPeriod.NIGHT, entry);
		return dayForecast;
	}

	@Override
	public void addMarker(ForecastEntry marker) {
		markers.add(marker);
	}

	@Override
	public List<ForecastEntry> getMarkers() {
		return markers;
	}

	@Override
	public String getSnippet() {
		return this.location.getCity();
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public int getId() {
		return this.cityId;
	}

	@Override
	public float getX() {
		return this.location.getLatitude();
	}

	@Override
	public float getY() {
		return this.location.getLongitude();
	}

	@Override
	public String getDescription() {
		return this.sunrise;
	}

	/**
	 * Stores the value as cityId; getId returns it, and ForecastRepository uses it as the map key.
	 */
	@Override
	public void setDistance(int id) {
		this.cityId = id;
	}

	/**
	 * Writes the value to the location's latitude, which getX returns.
	 */
	@Override
	public void setAlpha(float x)
	{
		location.setLatitude(x);
	}

	@Override
	public void setSnippet(String value) {
		this.location.setCity(value);
	}

	/**
	 * super.clone makes a shallow copy. Only hourlyForecasts is replaced, by a shallow copy of the
	 * map, so its lists are still shared. The markers list, the listeners, both day maps and the
	 * CityDetails remain the same objects in the original and the copy.
	 */
	@Override
	public CityForecast clone() {

		CityForecast o = null;
		try {
			o = (CityForecast) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}
		o.hourlyForecasts = (HashMap<ForecastDay, ArrayList<ForecastEntry>>) this.hourlyForecasts
				.clone();
		return o;
	}

	@Override
	public void setTag(String value) {
		this.tag = value;
	}

	/**
	 * Writes the value to the location's longitude, which getY returns.
	 */
	@Override
	public void setRotation(float rotateDegree) {
		this.location.setLongitude(rotateDegree);
	}

	/**
	 * Stores the argument as gmtLag and returns that same value, so a call both writes and reads.
	 */
	@Override
	public int getOrder(int value) {
		this.gmtLag = value;
		return gmtLag;
	}

	/**
	 * Stores the value in the sunrise field, which getDescription returns.
	 */
	@Override
	public void setTitle(String sunrise) {
		this.sunrise = sunrise;
	}

	@Override
	public void removeClickListener(MarkerClickListener callback) {
		this.listeners.remove(callback);
	}

	/**
	 * Adds the listener and then calls it once with this marker straight away, so it is notified
	 * on registration.
	 */
	@Override
	public void setClickListener(MarkerClickListener callback) {
		this.listeners.add(callback);
		callback.onMarkerClicked(this);
	}

	/**
	 * Converts the title to a ForecastDay through DayNameTranslator; returns null when no day is
	 * stored under that key.
	 */
	@Override
	public DayForecast findLabelByName(String title) {
		ForecastDay day = DayNameTranslator.toForecastDay(title);
		return forecastsByDay.get(day);
	}

	@Override
	public String getTitle() {
		return this.location.getCity();
	}

	/**
	 * Writes the value to the location's maxTemp; setLatitude below writes to minTemp.
	 */
	@Override
	public void setLongitude(double value) {
		this.location.setMaxTemp(value);
	}

	/**
	 * Lookup order: first the date-key map; for NIGHT, the result is replaced by the lookup under
	 * DayNameTranslator's night name for the label. If nothing is found it uses DAY_SEVEN, and
	 * after that the placeholder day. Because of this the day is never null, although the returned
	 * entry can be null if the chosen day has no entry for the period.
	 */
	@Override
	public ForecastEntry findMarkerByName(String label, DayPeriod period) {
		ForecastEntry ret = null;
		DayForecast dayForecast = null;
		dayForecast = forecastsByDate.get(label);

		if (period.equals(DayPeriod.NIGHT)) {
			dayForecast = forecastsByDate.get(DayNameTranslator
					.toNightName(label));
		}
		if (dayForecast == null) {
			dayForecast = forecastsByDay.get(ForecastDay.DAY_SEVEN);
		}
		if (dayForecast == null) {
			dayForecast = createDefaultForecast(label);
		}
		ret = dayForecast.getEntry(period);
		return ret;
	}

	/**
	 * Uses the same NIGHT redirection as findMarkerByName but has no fallbacks: a missing day
	 * returns null.
	 */
	@Override
	public ForecastEntry findMarker(ForecastDay day, DayPeriod period) {
		ForecastEntry ret = null;
		DayForecast dayForecast = null;
		dayForecast = forecastsByDay.get(day);

		if (period.equals(DayPeriod.NIGHT)) {
			dayForecast = forecastsByDay.get(DayNameTranslator
					.toNightDay(day));
		}
		if (dayForecast == null) {
			return null;
		}
		ret = dayForecast.getEntry(period);

		return ret;
	}

	/**
	 * The label becomes a ForecastDay key through DayNameTranslator, and the key is used as-is for
	 * the date map. A repeated label or key replaces the earlier DayForecast.
	 */
	@Override
	public void setLabel(String label, String key, DayForecast forecast)
	{
		ForecastDay day = DayNameTranslator.toForecastDay(label);
		forecastsByDay.put(day, forecast);
		forecastsByDate.put(key, forecast);
	}

	@Override
	public DayForecast findLabel(ForecastDay day) {
		return forecastsByDay.get(day);
	}

	@Override
	public void setLatitude(double value) {
		this.location.setMinTemp(value);
	}

}
