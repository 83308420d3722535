/*
 * Handles the Ion POST result for LowHighWidget: each parsed Forecasts entry goes through the
 * ForecastRepository service into showForecast, while an error or null result falls back to the
 * widget's Firestore fetch for its cityId.
 */
package com.apps.mainpage.forecast;

import app.weather.ForecastRepository;

import com.koushikdutta.async.future.FutureCallback;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;

class ForecastResponseCallback implements FutureCallback<Forecasts> {
	final LowHighWidget widget;

	ForecastResponseCallback(LowHighWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onCompleted(Exception e, Forecasts res) {

		if (e == null && res != null) {
			// A successful response with a null list shows nothing and skips the Firestore
			// fallback.
			if (res != null && res.getForecasts() != null) {
				for (Forecast forecast : res.getForecasts()) {
					ForecastRepository repository = (ForecastRepository) ServiceLocator.instance
							.getService(ForecastRepository.class.getName());

					this.widget.showForecast(repository.loadForecast(forecast));
				}
			}
		} else {
			// default firestore
			this.widget.fetchFirestoreForecast(this.widget.cityId);
		}
	}
	
}
