/*
 * The eight lunar phases in cycle order, starting from the new moon.
 */
package app.weather;

public enum MoonPhase {
    NEW,
    WAXING_CRESCENT,
    FIRST_QUARTER,
    WAXING_GIBBOUS,
    FULL,
    WANING_GIBBOUS,
    LAST_QUARTER,
    WANING_CRESCENT
}
