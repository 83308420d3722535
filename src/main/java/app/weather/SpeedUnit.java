/*
 * Two constants, KMPH and MPH, selecting a speed unit.
 */
package app.weather;

public enum SpeedUnit {
	KMPH, MPH
}
