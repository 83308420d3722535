/*
 * Holds a mutable list of map point entries that starts empty and is returned directly to callers.
 */
package app.weather.forecast.model;

import java.util.ArrayList;
import java.util.List;

public class MapDataSet {
    private List<MapPointEntry> items;

    public MapDataSet() {
        items = new ArrayList<>();
    }

    public List<MapPointEntry> getPoints() {
        return items;
    }
}
