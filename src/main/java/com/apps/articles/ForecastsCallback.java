/*
 * Ion callback for a WeatherDetailFragment's forecast request. On success, each Forecast is loaded
 * through ForecastRepository and bound; on an error or a null result, it falls back to
 * syncCityToFirestore with the stored index.
 */
package com.apps.articles;

import app.weather.ForecastRepository;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;
import com.koushikdutta.async.future.FutureCallback;

class ForecastsCallback implements FutureCallback<Forecasts> {
	final WeatherDetailFragment owner;
	final int index;

	ForecastsCallback(WeatherDetailFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onCompleted(Exception e, Forecasts forecasts) {

		if (e == null && forecasts != null) {
			for (Forecast forecast : forecasts.getForecasts()) {
				ForecastRepository forecastRepository = (ForecastRepository) ServiceLocator.INSTANCE
						.getService(ForecastRepository.class.getName());
				// owner.forecast is overwritten for each item, so the last one remains.
				owner.forecast = forecastRepository.loadForecast(forecast);
				owner.bindForecast(owner.forecast);
			}
		} else {
			owner.syncCityToFirestore(index);
		}
	}
}
