/*
 * Unit tests for DayNameTranslator's date keys, condition codes, icons and sentences. They use
 * java.lang.reflect.Proxy objects in place of a real AppState and of the controller that describe
 * reads its units from.
 */
package com.apps.util;

import static org.junit.Assert.assertEquals;

import app.weather.AppState;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.SpeedUnit;
import app.weather.ValueKind;
import app.weather.WeatherCondition;
import app.weather.WindDirection;

import com.seltevex.germanyweather.R;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class DayNameTranslatorTest {

	@Test
	public void dateKeyCrossesMonthEnd() {
		// an AppState whose base date (getTitle) is 2026-01-30
		AppState state = (AppState) Proxy.newProxyInstance(AppState.class.getClassLoader(),
				new Class[] { AppState.class }, (proxy, method, args) -> "2026-01-30");
		// DAY_ONE is the base date itself, while DAY_THREE adds two days, so 30 January plus 2
		// crosses January's 31 days into 1 February.
		assertEquals("2026-01-30", DayNameTranslator.formatDay(ForecastDay.DAY_ONE, state));
		assertEquals("2026-02-01", DayNameTranslator.formatDay(ForecastDay.DAY_THREE, state));
		// The night key is the following day, so 31 January gives 1 February.
		assertEquals("2026-02-01", DayNameTranslator.toNightName("2026-01-31"));
		// 1 February 2026 falls on a Sunday.
		assertEquals("Sunday", DayNameTranslator.getDayName(ForecastDay.DAY_THREE, "2026-01-30"));
	}

	@Test
	public void conditionCodes() {
		assertEquals(WeatherCondition.MOSTLY_SUNNY, DayNameTranslator.toWeatherCondition("MOSTLY_SUNNY"));
		// The _night suffix is dropped when the code is matched to a condition.
		assertEquals(WeatherCondition.RAIN, DayNameTranslator.toWeatherCondition("RAIN_night"));
		assertEquals(WeatherCondition.chancetstorms, DayNameTranslator.toWeatherCondition("chancetstorms"));
		assertEquals(R.drawable.clearsun, DayNameTranslator.getConditionIcon(WeatherCondition.MOSTLY_SUNNY, true));
		// The _night suffix selects the moon drawable even with the same true flag that gave the
		// sun above.
		assertEquals(R.drawable.clearmoon, DayNameTranslator.getIconResource("MOSTLY_SUNNY_night", true));
		assertEquals("Chance of rain", DayNameTranslator.getConditionText(WeatherCondition.CHANCE_OF_RAIN_QUESTION, "EN"));
		// describe reads the units from the controller: here °C and km/h
		ServiceLocator.register(ForecastController.class.getName(), Proxy.newProxyInstance(AppState.class.getClassLoader(),
				new Class[] { AppState.class }, (proxy, method, args) -> "getTheme".equals(method.getName()) ? ValueKind.C : SpeedUnit.KMPH));
		// The high 8 and low 3 are passed in that order but printed low to high. The proxy answers
		// C for getTheme and KMPH for everything else, which gives °C and km/h.
		assertEquals("Cloudy, 3 to 8°C, wind 15 km/h from the north-west.", DayNameTranslator.describe(
				WeatherCondition.CLOUDY, 8, 3, 15, WindDirection.NORTH_WEST, "12:00:00", "EN"));
	}
}
