package com.apps.mainpage.forecast;

import android.util.Log;

import app.weather.ForecastRepository;

import b.b.g.p;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Reads a forecast document whose "data" field holds a JSON string and draws it in LowHighWidget.
 */
class FirestoreForecastCallback implements
		b.b.b.b.h.c_2<DocumentSnapshot> {
	final LowHighWidget widget;

	FirestoreForecastCallback(LowHighWidget widget) {
		this.widget = widget;
	}

	@Override
	public void a(b.b.b.b.h.h<DocumentSnapshot> task) {
		if (task.e()) {
			DocumentSnapshot doc = task.b();
			// A missing document or empty data leaves the widget as it is, without logging.
			if (doc == null || doc.getData() == null)
				return;
			String data = (String) doc.getData().get("data");
			p parser = new p();
			// A document without "data", or a parse result with a null list, is not guarded and
			// throws.
			Forecasts res = parser.a(data, Forecasts.class);
			for (Forecast forecast : res.getForecasts()) {
				ForecastRepository carDatabase = (ForecastRepository) ServiceLocator.instance
						.getService(ForecastRepository.class.getName());

				this.widget.showForecast(carDatabase.loadForecast(forecast));
			}

			Log.d("Firestore",
					doc.getId() + " Firestore=> "
							+ data);
		} else {
			Log.w("", "Error getting documents.",
					task.a());
		}
	}

}
