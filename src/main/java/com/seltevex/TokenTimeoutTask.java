/*
 * Timer task that runs on the timer's thread and hands the token timeout check to the activity's
 * UI thread. TokenTimeoutRunnable then applies the config unless the fetch is done and a non-empty
 * token has already arrived.
 */
package com.seltevex;

import app.weather.ForecastController;

import com.google.ads.consent.ConsentInformation;

import java.util.TimerTask;

class TokenTimeoutTask extends TimerTask {
    final SplashActivity activity;
    final ForecastController api;
    final ConsentInformation consentInfo;

    TokenTimeoutTask(SplashActivity splashActivity, ForecastController forecastController, ConsentInformation consentInformation) {
        this.activity = splashActivity;
        this.api = forecastController;
        this.consentInfo = consentInformation;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new TokenTimeoutRunnable(this));
    }
}
