package com.apps.util;

import app.weather.DayPeriod;

public class AlarmUtils {

	/** Evening and night count as night, as in MapFrame's night mode. */
	public static boolean isNightPeriod(DayPeriod period) {
		// Any other period, MORNING included, counts as day.
		return period == DayPeriod.EVENING || period == DayPeriod.NIGHT;
	}
}
