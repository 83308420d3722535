/*
 * Gives Ion the MapConfig type to parse the response into and holds a reference to the requesting
 * fragment.
 */
package app.weather.ui;

import app.weather.MapConfig;

import com.google.gson.reflect.TypeToken;

class MapConfigType extends TypeToken<MapConfig> {
    final CountrySelectFragment owner;

    MapConfigType(CountrySelectFragment countrySelectFragment) {
        owner = countrySelectFragment;
    }
}
