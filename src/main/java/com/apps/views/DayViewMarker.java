/*
 * Declares an empty interface with no methods or constants.
 */
package com.apps.views;

public interface DayViewMarker {
}
