/*
 * Holds the sunrise and sunset strings and up to four entries, one each for morning, noon, evening
 * and night. getEntry and setEntry select the slot with a switch on DayPeriod.
 */
package app.weather;

import java.util.Vector;

public class DayForecast {
	private String sunrise;
	private String sunset;
	private ForecastEntry morningEntry;
	private ForecastEntry noonEntry;
	private ForecastEntry eveningEntry;
	private ForecastEntry nightEntry;
	private Vector<Object> cache = new Vector<Object>();
	private Vector<Object> buffer = new Vector<Object>();

	public String getSunrise() {
		return sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public void setSunset(String sunset) {
		this.sunset = sunset;
	}

	/**
	 * A period without its own slot, such as DAY, falls through the switch and returns the noon
	 * entry. An empty slot returns null.
	 */
	public ForecastEntry getEntry(DayPeriod period) {
		switch (period) {
		case MORNING:
			return morningEntry;
		case NOON:
			return noonEntry;
		case EVENING:
			return eveningEntry;
		case NIGHT:
			return nightEntry;
		}
		return noonEntry;
	}

	/**
	 * A period without its own slot is silently ignored, and nothing is stored.
	 */
	public void setEntry(DayPeriod period, ForecastEntry entry) {
		switch (period) {
		case MORNING:
			morningEntry = entry;
			break;
		case NOON:
			noonEntry = entry;
			break;
		case EVENING:
			eveningEntry = entry;
			break;
		case NIGHT:
			nightEntry = entry;
			break;
		}
	}
}
