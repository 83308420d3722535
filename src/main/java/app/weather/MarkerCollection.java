package app.weather;

import java.util.Collection;

/**
 * Gives access to a collection of map markers.
 */
public interface MarkerCollection {

    /**
     * Index is a position within the collection.
     */
    MapMarker getMarkerAt(int index);

    Collection<MapMarker> getAllMarkers();
}
