/*
 * These are the tile sizes that choose DayView's label text size and loading icon visibility.
 */
package com.apps.views;

public enum DayViewSize {
	LARGE, SMALL
}
