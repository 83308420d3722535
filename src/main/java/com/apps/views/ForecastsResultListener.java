package com.apps.views;

import app.weather.ForecastRepository;

import com.apps.util.ServiceLocator;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

import java.util.List;

/**
 * Adds each loaded forecast to the layout; on any error or null result Firestore is asked when
 * it is on, else the city name at index is deleted.
 */
class ForecastsResultListener implements com.koushikdutta.async.future.FutureCallback<Forecasts> {

	final FavorisLayout layout;
	final int index;

	ForecastsResultListener(FavorisLayout container, int i) {
		layout = container;
		index = i;
	}

	@Override
	public void onCompleted(Exception e, Forecasts forecasts) {
		if (e == null && forecasts != null) {
			List<Forecast> items = forecasts.getForecasts();
			for (Forecast forecast : items) {
				ServiceLocator locator = ServiceLocator.INSTANCE;
				ForecastRepository forecastMapper = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
				// currentForecast ends up holding the last forecast in the list.
				layout.currentForecast = forecastMapper.loadForecast(forecast);
				layout.addForecast(layout.currentForecast);
			}
		} else if (!layout.loadFromFirestore(index)) {
			layout.deleteCityName(index);
		}
	}
}
