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

    final String host,fallbackHost;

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
            this.activity.serverFailed = true;
            if ("fst".equals(this.host) && this.weather.isAdsEnabled()) {
                FirebaseFirestore.d().a(ForecastController.countryForecastKey).a("GermanyWeather").a().a(new FirestoreListener(this));
                return;
            }
            b.c.b.b.o h = Ion.with(MeteoMaroc.getAppContext());
            h.a("POST", "http://" + this.host + "/api/indexstore.php");
            b.c.b.b.r r = (b.c.b.b.d_2)h;
            r.a(10000);
            b.c.b.b.s q = (b.c.b.b.d_2)r;
            q.a(this.params);
            b.c.b.b.i p = (b.c.b.b.i)q;
            p.a(new FallbackRequestAdapter(this)).a(new FallbackCallback(this));
            return;
        }
        this.activity.storeForecasts(result);
        this.weather.setLoggedIn(true);
        if ((!this.activity.mainStarted
                && !this.activity.adShown
                && (this.activity.useFstServer || !this.weather.isLoaded())
                && (this.activity.consentRequired || !this.weather.isReady()))
                || this.activity.timeoutReached || this.activity.forceLoad)
            this.activity.startMainActivity();
    }
}
