/*
 * Callback that receives each MapMarker reported as removed.
 */
package app.weather;

public interface MarkerRemovalListener {

    void onMarkerRemoved(MapMarker marker);
}
