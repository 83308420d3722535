/*
 * Constants for no day, the current day, and seven further days.
 */
package app.weather;

public enum ForecastDay {
	NONE, CURRENT, DAY_ONE, DAY_TWO, DAY_THREE, DAY_FOUR, DAY_FIVE, DAY_SIX, DAY_SEVEN
}
