/*
 * Named kinds of user interaction event, with no attached data.
 */
package app.weather;

public enum TrackingEvent {
	MAP_SLIDING, MENU_SELECTION, PERIOD_SELECTION, MAP_MODE_SELECTION, ARTCILE_SELECTION, ALERT_MENU_SELECTION, BACK_PRESSED,
}
