/*
 * Handles the answer to the splash screen's ad-configuration request. A usable config is passed,
 * together with the app state, to storeSettings. An error or a null result instead calls
 * loadFirestoreServers, but only when ads are enabled.
 */
package com.seltevex;

import app.weather.AdConfig;
import app.weather.AppState;

import com.koushikdutta.async.future.FutureCallback;

class AdConfigCallback implements FutureCallback<AdConfig> {
    final SplashActivity activity;
    final AppState cityRepo;

    AdConfigCallback(SplashActivity splashActivity, AppState appState) {
        this.activity = splashActivity;
        this.cityRepo = appState;
    }

    @Override
    public void onCompleted(Exception e, AdConfig adConfig) {
        if (e != null || adConfig == null) {
            if (this.cityRepo.isAdsEnabled()) {
                this.activity.loadFirestoreServers();
            }
            // touchEnabled is cleared on both paths, so its value does not depend on how the
            // request ended.
            this.activity.touchEnabled = false;
            return;
        }
        this.activity.touchEnabled = false;
        if (adConfig != null) {
            this.activity.storeSettings(adConfig, this.cityRepo);
        }
    }
}
