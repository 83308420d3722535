package app.weather.ui;

import app.weather.MapConfig;

import com.google.gson.reflect.TypeToken;

/**
 * Only stores its owner and declares no members of its own.
 */
class LoadTask extends TypeToken<MapConfig> {
    final CountrySelectFragment owner;

    LoadTask(CountrySelectFragment countrySelectFragment) {
        owner = countrySelectFragment;
    }
}
