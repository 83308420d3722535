/*
 * Handles a finished Firestore document read for the favorite city at a given index. It parses the
 * stored JSON forecasts, turns each one into a map marker and adds it to the layout. The
 * controller's city entry at that index is removed after a successful parse and also after a
 * failed read.
 */
package com.apps.views;

import android.util.Log;

import app.weather.ForecastController;
import app.weather.ForecastRepository;
import app.weather.MapMarker;

import com.apps.util.ServiceLocator;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

import java.util.List;

class ForecastQueryListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {

	final FavorisLayout layout;
	final int index;

	ForecastQueryListener(FavorisLayout container, int i) {
		layout = container;
		index = i;
	}

	@Override
	public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
		if (task.isSuccessful()) {
			com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
			// A successful read with no document, no fields or no "data" field adds nothing and
			// leaves the city entry in place. The field must hold a JSON string.
			if ((document != null) && (document.getData() != null) && (document.getData().get("data") != null)) {
				String data = (String) document.getData().get("data");
				com.google.gson.Gson parser = new com.google.gson.Gson();
				Forecasts forecasts = parser.fromJson(data, Forecasts.class);
				List<Forecast> items = forecasts.getForecasts();
				for (Forecast forecast : items) {
					MapMarker model;
					ServiceLocator locator = ServiceLocator.INSTANCE;
					ForecastRepository forecastMapper = (ForecastRepository) locator.getService(ForecastRepository.class.getName());
					model = forecastMapper.loadForecast(forecast);
					layout.addForecast(model);
				}
				layout.weatherController.removeCity(ForecastController.cityForecastKey, index);
			}
		} else {
			Log.w("", "Error getting documents.", task.getException());
			layout.weatherController.removeCity(ForecastController.cityForecastKey, index);
		}
	}
}
