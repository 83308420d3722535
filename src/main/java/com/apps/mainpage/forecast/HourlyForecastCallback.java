/*
 * Handles the HTTP response for the hourly forecast request started in
 * HourlyForecastFragment.onCreateView. Successful data is converted forecast by forecast through
 * the ForecastRepository and shown, with the last one staying visible; a failure leads to a
 * Firestore read instead.
 */
package com.apps.mainpage.forecast;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;

import java.util.Iterator;

import app.weather.AppState;
import app.weather.ForecastRepository;
import app.weather.MapMarker;

final class HourlyForecastCallback implements com.koushikdutta.async.future.FutureCallback<Forecasts> {
    final AppState dataManager;
    final HourlyForecastFragment fragment;
    HourlyForecastCallback(HourlyForecastFragment fragment, AppState dataManager) {
        this.fragment = fragment;
        this.dataManager = dataManager;
    }

    @Override
    public void onCompleted(Exception error, Forecasts data) {
        // This reads as (no error and data present) or ads disabled. When ads are disabled an
        // error also ends up here, and the null checks below then leave the view unchanged.
        if (error == null && data != null || !dataManager.isAdsEnabled()) {
            if (data != null && data.getForecasts() != null) {
                Iterator iterator = data.getForecasts().iterator();

                while(iterator.hasNext()) {
                    Forecast forecast = (Forecast)iterator.next();
                    ForecastRepository repository = (ForecastRepository)ServiceLocator.get(ForecastRepository.class.getName());
                    MapMarker hourly = repository.loadForecastWithEntries(forecast);
                    fragment.showHourlyData(hourly);
                }
            }
            return;
        }
        // The request failed: fall back to the copy stored in Firestore.
        fragment.loadForecastFromFirestore(fragment.cityId);
    }
}
