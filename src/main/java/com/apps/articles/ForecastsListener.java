/*
 * Firestore completion listener that reads the document's data field as a JSON string and converts
 * it with Gson into Forecasts. Each Forecast is loaded through ForecastRepository and bound into
 * the owning WeatherDetailFragment; failures are only logged.
 */
package com.apps.articles;

import android.util.Log;

import app.weather.ForecastRepository;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;

class ForecastsListener implements OnCompleteListener<DocumentSnapshot> {
	final WeatherDetailFragment owner;

	ForecastsListener(WeatherDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Task<DocumentSnapshot> task) {
		if (task.isSuccessful()) {
			DocumentSnapshot documentSnapshot = task.getResult();
			// A missing document or data map skips both binding and the debug log; unlike
			// ForecastsCallback, owner.forecast is left unchanged.
			if (documentSnapshot != null && documentSnapshot.getData() != null) {
				String dataString = (String) documentSnapshot.getData().get("data");

				// Gson returns null for a null string, so a document without data makes
				// getForecasts throw.
				Forecasts forecasts = new Gson().fromJson(
						dataString, Forecasts.class);
				for (Forecast forecast : forecasts.getForecasts()) {
					ForecastRepository forecastRepository = (ForecastRepository) ServiceLocator.INSTANCE
							.getService(ForecastRepository.class.getName());
					owner.bindForecast(forecastRepository
							.loadForecast(forecast));
				}
				Log.d("Firestore", documentSnapshot.getId()
						+ " Firestore=> " + dataString);
			}
		} else {
			Log.w("", "Error getting documents.", task.getException());
		}

	}
}
