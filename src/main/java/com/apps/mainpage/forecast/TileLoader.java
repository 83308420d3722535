package com.apps.mainpage.forecast;

import com.apps.managers.Forecasts;

// Type token describing the Forecasts response of the humidity request.
final class TileLoader extends com.google.gson.reflect.TypeToken<Forecasts> {
    final HumidityWidget tile;
    TileLoader(HumidityWidget tile) {
        super();
        this.tile = tile;
    }
}
