/*
 * Turns Forecast payloads into CityForecast markers stored by city id, and notifies registered
 * listeners. loadForecast groups the entries of each day into a DayForecast by hour and files it
 * with setLabel. loadForecastWithEntries instead appends every entry to the city's flat marker
 * list. Both create a city on first sight and reuse it afterwards. Numeric fields are parsed from
 * strings, so malformed or null text throws part way through, after the city has already been
 * registered.
 */
package app.weather;

import com.apps.managers.Cd;
import com.apps.managers.Datum;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;
import com.apps.util.DayNameTranslator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ForecastRepository implements MarkerCollection {
	private Map<Integer, MapMarker> cityForecasts = new HashMap<Integer, MapMarker>();
	private ArrayList<MarkerRemovalListener> listeners = new ArrayList<MarkerRemovalListener>();

	/**
	 * Created empty and only handed out by getMapData; nothing in this class fills it.
	 */
	private HashMap<String, MapData> mapData;

	public ForecastRepository() {
		mapData = new HashMap<String, MapData>();
	}

	/**
	 * For a new city it sets name, id, coordinates and GMT lag. setLatitude and setLongitude on
	 * CityForecast store the parsed values as the location's minTemp and maxTemp, and getOrder
	 * stores the lag.
	 */
	public MapMarker loadForecast(Forecast forecast) {
		MapMarker cityForecast = cityForecasts.get(forecast.getCityid());
		if (cityForecast == null) {
			cityForecast = new CityForecast();
			cityForecast.setSnippet(forecast.getName());
			cityForecast.setDistance(forecast.getCityid());
			cityForecast
					.setLatitude(Double.parseDouble(forecast.getLatitude()));
			cityForecast.setLongitude(Double
					.parseDouble(forecast.getLongitude()));
			cityForecast.getOrder(forecast.getGmtlag());
			putCity(cityForecast.getId(), cityForecast);
		}
		// A fresh DayForecast is built for each day. Only hours "06", "00", "18" and "12" are
		// kept, as morning, night, evening and noon; an entry with hour "09" is parsed and then
		// dropped.
		for (Datum day : forecast.getData()) {
			DayForecast dayForecast = new DayForecast();
			dayForecast.setSunrise(day.getSunrise());
			dayForecast.setSunset(day.getSunset());
			for (Cd cd : day.getCds()) {
				ForecastEntry entry = new ForecastEntry();
				entry.setCondition(DayNameTranslator.toWeatherCondition(cd
						.getCd()));
				entry.setTempHigh(Integer.parseInt(cd.getTp()));
				entry.setConditionText(day.getDay());
				entry.setHour(Integer.parseInt(cd.getHm()));
				entry.setTempLow(Integer.parseInt(cd.getSp()));
				entry.setDirection(DayNameTranslator
						.toWindDirection(Integer.parseInt(cd.getDir())));
				entry.setHumidity(Integer.parseInt(cd.getP()));
				entry.setPrecipitation(Float.parseFloat(cd.getQpf()));
				// With no alrt value, the level stays 0, so the entry has neither a warning nor an
				// alert.
				if (cd.getAlrt() != null) {
					entry.setAlertLevel(Integer.parseInt(cd.getAlrt()));
				}
				String hr = cd.getHr();
				if (hr.equalsIgnoreCase("06")) {
					entry.setPeriod(DayPeriod.MORNING);
					dayForecast.setEntry(DayPeriod.MORNING, entry);
				} else if (hr.equalsIgnoreCase("00")) {
					entry.setPeriod(DayPeriod.NIGHT);
					dayForecast.setEntry(DayPeriod.NIGHT, entry);
				} else if (hr.equalsIgnoreCase("18")) {
					entry.setPeriod(DayPeriod.EVENING);
					dayForecast.setEntry(DayPeriod.EVENING, entry);
				} else if (hr.equalsIgnoreCase("12")) {
					entry.setPeriod(DayPeriod.NOON);
					dayForecast.setEntry(DayPeriod.NOON, entry);
				}
			}
			// Looks the city up again by id; this is the same object as cityForecast, since
			// putCity keyed it by getId. A day with an already stored name or date replaces the
			// earlier one.
			this.getMarkerAt(forecast.getCityid()).setLabel(day.getDay(),
					day.getDate(), dayForecast);
		}
		return cityForecast;
	}

	public HashMap<String, MapData> getMapData() {
		return this.mapData;
	}

	/**
	 * Each day overwrites the city's sunrise (setTitle) and sunset (setTag), so after the loop
	 * they hold the last day's values. Entries are only appended and never cleared, so loading the
	 * same city twice doubles its marker list.
	 */
	public MapMarker loadForecastWithEntries(Forecast forecast) {
		MapMarker cityForecast = cityForecasts.get(forecast.getCityid());
		if (cityForecast == null) {
			cityForecast = new CityForecast();
			cityForecast.setSnippet(forecast.getName());
			cityForecast.setDistance(forecast.getCityid());
			cityForecast
					.setLatitude(Double.parseDouble(forecast.getLatitude()));
			cityForecast.setLongitude(Double
					.parseDouble(forecast.getLongitude()));
			cityForecast.getOrder(forecast.getGmtlag());
			putCity(cityForecast.getId(), cityForecast);
		}

		for (Datum day : forecast.getData()) {
			cityForecast.setTitle(day.getSunrise());
			cityForecast.setTag(day.getSunset());
			for (Cd cd : day.getCds()) {
				ForecastEntry entry = new ForecastEntry();
				entry.setCondition(DayNameTranslator.toWeatherCondition(cd
						.getCd()));
				entry.setTempHigh(Integer.parseInt(cd.getTp()));
				entry.setConditionText(day.getDay());
				entry.setHour(Integer.parseInt(cd.getHm()));
				entry.setTempLow(Integer.parseInt(cd.getSp()));
				entry.setDirection(DayNameTranslator
						.toWindDirection(Integer.parseInt(cd.getDir())));
				entry.setHumidity(Integer.parseInt(cd.getP()));
				entry.setPrecipitation(Float.parseFloat(cd.getQpf()));
				entry.setText(cd.getSm());

				// A condition code containing "night" marks the entry NIGHT; any other code marks
				// it DAY.
				if (cd.getCd().contains("night")) {
					entry.setPeriod(DayPeriod.NIGHT);
				} else {
					entry.setPeriod(DayPeriod.DAY);
				}

				// The hour text becomes the entry index as an int, so "06" gives 6; text that is
				// not a number throws.
				int entryIndex = Integer.parseInt(cd.getHr());
				entry.setEntryIndex(entryIndex);
				this.getMarkerAt(forecast.getCityid()).addMarker(entry);
			}
		}
		return cityForecast;
	}

	/**
	 * Replaces any marker with the same id, then passes the stored marker to every listener's
	 * onMarkerRemoved.
	 */
	public void putCity(int cityId, MapMarker cityForecast) {
		cityForecasts.put(cityId, cityForecast);
		for (MarkerRemovalListener listener : listeners) {
			listener.onMarkerRemoved(cityForecast);
		}
	}

	@Override
	public Collection<MapMarker> getAllMarkers() {
		// A live view of the map values: later puts show up in it.
		return cityForecasts.values();
	}

	@Override
	public MapMarker getMarkerAt(int index) {
		return cityForecasts.get(index);
	}

	/**
	 * Replays every marker already stored to the new listener, so it sees the same calls that
	 * putCity would have made.
	 */
	public void addListener(MarkerRemovalListener listener) {
		listeners.add(listener);
		for (MapMarker cityForecast : cityForecasts.values()) {
			listener.onMarkerRemoved(cityForecast);
		}
	}

	/**
	 * Linear scan comparing getTitle, which is the city name. The first match in HashMap order is
	 * returned, or null when none matches.
	 */
	public MapMarker getMarker(String title) {
		for (MapMarker cityForecast : cityForecasts.values()) {
			if (cityForecast.getTitle().equals(title)) {
				return cityForecast;
			}
		}
		return null;
	}
}
