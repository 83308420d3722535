package com.apps.views;

import android.util.Log;

import app.weather.ForecastController;
import app.weather.ForecastRepository;
import app.weather.MapMarker;

import com.apps.util.ServiceLocator;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

import java.util.List;

/**
 * Reads one document's "data" string, parses it as Forecasts and adds each forecast to the
 * favourites layout.
 */
class ForecastQueryListener implements b.b.b.b.h.c_2<com.google.firebase.firestore.h> {

	final FavorisLayout layout;
	final int index;

	ForecastQueryListener(FavorisLayout container, int i) {
		layout = container;
		index = i;
	}

	@Override
	public void a(b.b.b.b.h.h<com.google.firebase.firestore.h> task) {
		if (task.e()) {
			com.google.firebase.firestore.h document = task.b();
			// A missing document, map or "data" field adds nothing and keeps the city entry.
			if ((document != null) && (document.b() != null) && (document.b().get("data") != null)) {
				String data = (String) document.b().get("data");
				b.b.g.p parser = new b.b.g.p();
				Forecasts forecasts = parser.a(data, Forecasts.class);
				List<Forecast> items = forecasts.getForecasts();
				for (Forecast forecast : items) {
					MapMarker model;
					ServiceLocator locator = ServiceLocator.INSTANCE;
					ForecastRepository forecastMapper = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
					model = forecastMapper.loadForecast(forecast);
					layout.addForecast(model);
				}
				// The city entry at index is removed after a successful load and also on failure.
				layout.weatherController.removeCity(ForecastController.cityForecastKey, index);
			}
		} else {
			Log.w("", "Error getting documents.", task.a());
			layout.weatherController.removeCity(ForecastController.cityForecastKey, index);
		}
	}
}
