/*
 * One forecast point: condition, two temperature values, wind direction, humidity, precipitation,
 * period, hour, index and alert level. ForecastRepository creates and fills these; DayForecast and
 * CityForecast store them. getSpeed and getDirectionDegrees derive their values from stored
 * fields. hasAlert and hasWarning classify the stored alert level.
 */
package app.weather;

public class ForecastEntry implements Cloneable {
	private String conditionText;
	private String text = "";
	private int tempHigh = 0;
	/**
	 * Starts at 15 and is read back through getSpeed.
	 */
	private int tempLow = 15;
	private WindDirection direction = WindDirection.NORTH;
	private DayPeriod period;
	private int hour = 0;
	private int humidity = 0;
	private boolean selected = false;
	private boolean daytime = false;
	private float precipitation = 0;
	private boolean night = false;
	private int entryIndex;
	private int precipitationAmount = 0;
	private WeatherCondition condition;
	private int alertLevel = 0;

	public void setText(String text) {
		this.text = text;
	}

	public int getEntryIndex() {
		return entryIndex;
	}

	public int getHour() {
		return hour;
	}

	/**
	 * A shallow copy through Object.clone; the enum and String fields are shared. The method is
	 * protected, so only code in this package or a subclass can call it.
	 */
	@Override
	protected Object clone() {
		Object object = null;
		try {
			object = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}
		return object;

	}

	public DayPeriod getPeriod() {
		return period;
	}

	public void setTempLow(int tempLow) {
		this.tempLow = tempLow;
	}

	public float getPrecipitation() {
		return precipitation;
	}

	public int getHumidity() {
		return humidity;
	}

	public int getTempHigh() {
		return tempHigh;
	}

	/**
	 * Converts the compass direction to degrees clockwise from north, in steps of 45: NORTH_EAST
	 * gives 45 and WEST gives 270. VARIABLE matches no case and returns 0, the same as NORTH.
	 */
	public int getDirectionDegrees() {
		int ret = 0;
		switch (direction) {
		case NORTH:
			ret = 0;
			break;
		case SOUTH:
			ret = 180;
			break;
		case NORTH_EAST:
			ret = 45;
			break;
		case SOUTH_EAST:
			ret = 135;
			break;
		case SOUTH_WEST:
			ret = 225;
			break;
		case NORTH_WEST:
			ret = 315;
			break;
		case EAST:
			ret = 90;
			break;
		case WEST:
			ret = 270;
			break;
		}
		return ret;
	}

	/**
	 * Returns whatever setTempLow stored; ForecastRepository fills that from the entry's sp field.
	 */
	public int getSpeed() {
		return tempLow;
	}

	public boolean isDaytime() {
		return daytime;
	}

	public boolean isNight() {
		return night;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setEntryIndex(int entryIndex) {
		this.entryIndex = entryIndex;
	}

	public void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public void setTempHigh(int tempHigh) {
		this.tempHigh = tempHigh;
	}

	public void setPrecipitation(float precipitation) {
		this.precipitation = precipitation;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setSelected(boolean value) {
		selected = value;
	}

	public void setPeriod(DayPeriod period) {
		this.period = period;
	}

	public void setNight(boolean night) {
		this.night = night;
	}

	public void setDirection(WindDirection direction) {
		this.direction = direction;
	}

	public WeatherCondition getCondition() {
		return condition;
	}

	public void setCondition(WeatherCondition condition) {
		this.condition = condition;
	}

	public void setDaytime(boolean daytime) {
		this.daytime = daytime;
	}

	public WindDirection getWindDirection() {
		return direction;
	}

	public void setAlertLevel(int alertLevel) {
		this.alertLevel = alertLevel;
	}

	/** Level 1 of the data's alert code is a warning, higher levels an alert. */
	public boolean hasAlert() {
		// With the default level 0, both checks are false. Level 1 makes only hasWarning true, and
		// level 2 or more makes only hasAlert true.
		return alertLevel > 1;
	}

	public boolean hasWarning() {
		return alertLevel == 1;
	}
}
