/*
 * Eight compass directions plus VARIABLE; ForecastEntry converts them to degrees.
 */
package app.weather;

public enum WindDirection {
	NORTH, EAST, WEST, SOUTH, NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST, VARIABLE
}
