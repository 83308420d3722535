package com.apps.mainpage.forecast;

import com.apps.managers.Forecasts;

// Type token describing the Forecasts response of the hourly request.
final class HourlyLoader extends com.google.gson.reflect.TypeToken<Forecasts> {
    final HourlyForecastFragment fragment;
    HourlyLoader(HourlyForecastFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
