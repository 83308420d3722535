/*
 * Callback given the MapMarker that was clicked; it is registered through
 * MapMarker.setClickListener.
 */
package app.weather;

public interface MarkerClickListener {
    void onMarkerClicked(MapMarker marker);
}
