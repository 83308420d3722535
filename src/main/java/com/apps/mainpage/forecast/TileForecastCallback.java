/*
 * Delivers the humidity request's Forecasts to a HumidityWidget: each forecast is converted by the
 * ForecastRepository and passed to showForecast. An error, a null body or a missing list leaves
 * the widget unchanged, with nothing logged and no fallback.
 */
package com.apps.mainpage.forecast;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;

import java.util.Iterator;

import app.weather.ForecastRepository;
import app.weather.MapMarker;

final class TileForecastCallback implements com.koushikdutta.async.future.FutureCallback<Forecasts> {
    final HumidityWidget tile;
    TileForecastCallback(HumidityWidget tile) {
        this.tile = tile;
    }

    @Override
    public void onCompleted(Exception error, Forecasts data) {
        if (error == null && data != null && data != null && data.getForecasts() != null) {
            Iterator iterator = data.getForecasts().iterator();

            while(iterator.hasNext()) {
                Forecast forecast = (Forecast)iterator.next();
                ForecastRepository repository = (ForecastRepository)ServiceLocator.get(ForecastRepository.class.getName());
                MapMarker hourly = repository.loadForecastWithEntries(forecast);
                tile.showForecast(hourly);
            }
        }
    }
}
