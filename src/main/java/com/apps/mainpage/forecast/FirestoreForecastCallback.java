/*
 * Receives the result of the Firestore document read started by
 * LowHighWidget.fetchFirestoreForecast. It parses the document's "data" string field as JSON into
 * Forecasts and passes each entry, converted by the ForecastRepository service, to the widget's
 * showForecast. A failed read is only logged, and a missing document or missing data leaves the
 * widget unchanged.
 */
package com.apps.mainpage.forecast;

import android.util.Log;

import app.weather.ForecastRepository;

import com.google.gson.Gson;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;
import com.google.firebase.firestore.DocumentSnapshot;

class FirestoreForecastCallback implements
		com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot> {
	final LowHighWidget widget;

	FirestoreForecastCallback(LowHighWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onComplete(com.google.android.gms.tasks.Task<DocumentSnapshot> task) {
		if (task.isSuccessful()) {
			DocumentSnapshot doc = task.getResult();
			if (doc == null || doc.getData() == null)
				return;
			// The field is cast to String, so a "data" value of another type throws here.
			String data = (String) doc.getData().get("data");
			Gson parser = new Gson();
			// A document without "data", or a parse result with a null list, leaves the widget as
			// it is too.
			Forecasts res = parser.fromJson(data, Forecasts.class);
			if (res == null || res.getForecasts() == null)
				return;
			// Each entry triggers a full redraw, so with several entries the widget ends up
			// showing the last one.
			for (Forecast forecast : res.getForecasts()) {
				ForecastRepository repository = (ForecastRepository) ServiceLocator.instance
						.getService(ForecastRepository.class.getName());

				this.widget.showForecast(repository.loadForecast(forecast));
			}

			Log.d("Firestore",
					doc.getId() + " Firestore=> "
							+ data);
		} else {
			Log.w("", "Error getting documents.",
					task.getException());
		}
	}

}
