package com.apps.views;

/**
 * What the map markers show: the weather icon, wind, rain probability, sun times, humidity or tide.
 */
public enum DisplayMode {
    /**
     * POP is the rain-probability mode and EPHEMERIS the sun-times mode.
     */
    WEATHER_CONDITION, WIND, POP, EPHEMERIS, HUMIDITY, TIDE
}
