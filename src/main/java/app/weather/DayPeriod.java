/*
 * Time-of-day periods that are passed with a ForecastDay to pick forecast entries.
 */
package app.weather;

public enum DayPeriod {
    MORNING,
    NOON,
    EVENING,
    NIGHT,
    DAY
}
