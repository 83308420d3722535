package app.weather.ui;

import app.weather.MapConfig;

import b.b.g.c.a_2;

/**
 * Only stores its owner and declares no members of its own.
 */
class LoadTask extends a_2<MapConfig> {
    final CountrySelectFragment owner;

    LoadTask(CountrySelectFragment countrySelectFragment) {
        owner = countrySelectFragment;
    }
}
