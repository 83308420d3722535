/*
 * Two constants, C and F, with no fields or behaviour.
 */
package app.weather;

public enum ValueKind {
	C, F
}
