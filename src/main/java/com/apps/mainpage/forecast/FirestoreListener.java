package com.apps.mainpage.forecast;

import android.util.Log;

import b.b.g.p;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.util.ServiceLocator;

import java.util.Iterator;

import app.weather.ForecastRepository;
import app.weather.MapMarker;

/**
 * Reads the stored hourly forecast document and shows it like a network response.
 */
final class FirestoreListener implements b.b.b.b.h.c_2<com.google.firebase.firestore.h> {
    final HourlyForecastFragment fragment;
    FirestoreListener(HourlyForecastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public  void a(b.b.b.b.h.h<com.google.firebase.firestore.h> task) {
        if (task.e()) {
            com.google.firebase.firestore.h document = task.b();
            if (document != null && document.b() != null) {
                // The "data" field holds the forecast JSON, parsed into Forecasts below.
                String  json = (String) document.b().get("data");
                Forecasts data = (new p()).a(json, Forecasts.class);
                // A JSON missing its forecast list makes getForecasts() null and throws here.
                Iterator iterator = data.getForecasts().iterator();
                while(iterator.hasNext()) {
                    Forecast forecast = (Forecast)iterator.next();
                    ForecastRepository repository = (ForecastRepository)ServiceLocator.get(ForecastRepository.class.getName());
                    MapMarker hourly = repository.loadForecastWithEntries(forecast);
                    fragment.showHourlyData(hourly);
                }
                Log.d("Firestore", document.c() + " Firestore=> " + json);
            }
        } else {
            Log.w("", "Error getting documents.", task.a());
        }
    }
}
