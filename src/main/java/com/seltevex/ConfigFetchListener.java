/*
 * Listens for the remote config fetch to complete, marks it as fetched on the activity, and
 * applies the config if the token request has already answered. Together with SplashTokenListener,
 * whichever of the two finishes second calls applyRemoteConfig.
 */
package com.seltevex;

import app.weather.ForecastController;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ConfigFetchListener implements OnCompleteListener<Boolean> {
    final SplashActivity activity;
    final ForecastController api;
    final ConsentInformation consentInfo;

    ConfigFetchListener(SplashActivity splashActivity, ForecastController forecastController, ConsentInformation consentInformation) {
        this.activity = splashActivity;
        this.api = forecastController;
        this.consentInfo = consentInformation;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        this.activity.configFetched = true;
        String str = this.activity.userToken;
        // The test passes for any non-null token, including the empty string that
        // SplashTokenListener stores after a failed request.
        if (str != null || "".equals(str)) {
            this.activity.applyRemoteConfig(this.api, this.consentInfo);
        }
    }
}
