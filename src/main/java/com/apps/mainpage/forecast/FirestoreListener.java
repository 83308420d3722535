/*
 * Receives the result of a Firestore document read for one city's hourly forecast and feeds it to
 * the owning HourlyForecastFragment. The document's data field holds a JSON string that Gson turns
 * into Forecasts. Each forecast is converted by the ForecastRepository from the ServiceLocator and
 * passed to showHourlyData, so when there are several forecasts the last one stays on screen. A
 * failed task is only logged.
 */
package com.apps.mainpage.forecast;

import android.util.Log;

import com.google.gson.Gson;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;

import java.util.Iterator;

import app.weather.ForecastRepository;
import app.weather.MapMarker;

final class FirestoreListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {
    final HourlyForecastFragment fragment;
    FirestoreListener(HourlyForecastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public  void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
            if (document != null && document.getData() != null) {
                // The data field is read as a String; the raw JSON text is also kept for the debug
                // log below.
                String  json = (String) document.getData().get("data");
                Forecasts data = (new Gson()).fromJson(json, Forecasts.class);
                // A JSON missing its forecast list leaves the hourly data as it is.
                if (data == null || data.getForecasts() == null)
                    return;
                Iterator iterator = data.getForecasts().iterator();
                while(iterator.hasNext()) {
                    Forecast forecast = (Forecast)iterator.next();
                    ForecastRepository repository = (ForecastRepository)ServiceLocator.get(ForecastRepository.class.getName());
                    // Each showHourlyData call replaces the fragment's current forecast, so the
                    // loop's last item is the one displayed.
                    MapMarker hourly = repository.loadForecastWithEntries(forecast);
                    fragment.showHourlyData(hourly);
                }
                Log.d("Firestore", document.getId() + " Firestore=> " + json);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
        }
    }
}
