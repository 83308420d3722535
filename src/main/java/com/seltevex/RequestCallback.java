/*
 * Receives the result of the splash screen's primary forecast request. On success it stores the
 * MapData, marks the user logged in and opens the main screen when no ad is pending. On failure it
 * turns to a second source: a Firestore document when host is "fst" and ads are enabled, or
 * otherwise a repeated POST to the same host that FallbackCallback handles. The helper classes
 * reach SplashActivity, AppState, fallbackHost and params through this object.
 */
package com.seltevex;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.managers.MapData;
import com.google.firebase.firestore.FirebaseFirestore;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Map;

class RequestCallback implements FutureCallback<MapData> {
    final SplashActivity activity;

    final AppState weather;

    /**
     * host serves both as a server name and as the "fst" marker; FirestoreListener reads
     * fallbackHost.
     */
    final String host,fallbackHost;

    /**
     * Form fields posted as the request body on each later attempt.
     */
    final Map params;

    RequestCallback(SplashActivity splashActivity, AppState weather, String host,String fallbackHost, Map params) {
        this.activity = splashActivity;
        this.weather = weather;
        this.host = host;
        this.fallbackHost=fallbackHost;
        this.params = params;
    }

    @Override
    public void onCompleted(Exception e, MapData result) {
        if (e != null || result == null) {
            this.weather.setLoggedIn(false);
            // serverFailed records the primary failure before any second source is tried.
            this.activity.serverFailed = true;
            if ("fst".equals(this.host) && this.weather.isAdsEnabled()) {
                // FirestoreListener handles the reply and may later POST to fallbackHost.
                FirebaseFirestore.getInstance().collection(ForecastController.countryForecastKey).document("GermanyWeather").get().addOnCompleteListener(new FirestoreListener(this));
                return;
            }
            com.koushikdutta.ion.builder.LoadBuilder builder = Ion.with(MeteoMaroc.getAppContext());
            // Builds a POST to host's indexstore endpoint with a ten-second timeout and the same
            // body parameters; the casts step through Ion's builder stages.
            builder.load("POST", "http://" + this.host + "/api/indexstore.php");
            com.koushikdutta.ion.builder.RequestBuilder request = (com.koushikdutta.ion.builder.Builders.Any.B)builder;
            request.setTimeout(10000);
            com.koushikdutta.ion.builder.UrlEncodedBuilder requestParams = (com.koushikdutta.ion.builder.Builders.Any.B)request;
            requestParams.setBodyParameters(this.params);
            com.koushikdutta.ion.builder.FutureBuilder requestHandle = (com.koushikdutta.ion.builder.FutureBuilder)requestParams;
            // FallbackRequestAdapter has Ion parse the reply as MapData.
            requestHandle.as(new FallbackRequestAdapter(this)).setCallback(new FallbackCallback(this));
            return;
        }
        this.activity.storeForecasts(result);
        this.weather.setLoggedIn(true);
        // Example: with main not started, no ad shown, admobFailed true and isAdEnabled false,
        // main opens; timeoutReached or forceLoad open it regardless.
        if ((!this.activity.mainStarted
                && !this.activity.adShown
                && (this.activity.admobFailed || !this.weather.isLoaded())
                && (this.activity.facebookFailed || !this.weather.isAdEnabled()))
                || this.activity.timeoutReached || this.activity.forceLoad)
            this.activity.startMainActivity();
    }
}
