/*
 * Handles the second POST to the primary host, which is sent after the first request failed.
 * Success stores the forecasts and may open the main screen, while failure marks loading as failed
 * and hands over to loadFirestoreIfEnabled.
 */
package com.seltevex;

import com.apps.managers.MapData;
import com.koushikdutta.async.future.FutureCallback;

class FallbackCallback implements FutureCallback<MapData> {
    final RequestCallback owner;

    FallbackCallback(RequestCallback requestCallback) {
        this.owner = requestCallback;
    }

    @Override
    public void onCompleted(Exception e, MapData result) {
        // An exception and a null result are both treated as failure.
        if (e != null || result == null) {
            this.owner.weather.setLoggedIn(false);
            this.owner.activity.loadFailed = true;
            this.owner.activity.loadFirestoreIfEnabled();
            return;
        }
        this.owner.activity.storeForecasts(result);
        this.owner.weather.setLoggedIn(true);
        // Main opens if main hasn't started, no ad was shown, and each ad flag passes: admobFailed
        // is set or isLoaded is false, and facebookFailed is set or isAdEnabled is false. For
        // example, admobFailed true with isAdEnabled false is enough. timeoutReached or forceLoad
        // open main regardless.
        if ((!this.owner.activity.mainStarted
                && !this.owner.activity.adShown
                && (this.owner.activity.admobFailed || !this.owner.weather.isLoaded())
                && (this.owner.activity.facebookFailed || !this.owner.weather.isAdEnabled()))
                || this.owner.activity.timeoutReached || this.owner.activity.forceLoad)
            this.owner.activity.startMainActivity();
    }
}
