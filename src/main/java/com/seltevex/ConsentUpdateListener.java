/*
 * Receives the result of the consent status lookup and decides whether ads can start now or the
 * user must first answer a consent form. The EEA flag and the status are copied into the
 * controller before the decision. The direct cases call initAds themselves. The form case leaves
 * that call to ConsentFormCallback, once the form closes or fails.
 */
package com.seltevex;

import app.weather.ForecastController;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

class ConsentUpdateListener implements ConsentInfoUpdateListener {
    final SplashActivity activity;
    final ForecastController api;
    final ConsentInformation consentInfo;

    ConsentUpdateListener(SplashActivity splashActivity, ForecastController forecastController, ConsentInformation consentInformation) {
        this.activity = splashActivity;
        this.api = forecastController;
        this.consentInfo = consentInformation;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        this.api.setRequestInEea(consentInfo.isRequestLocationInEeaOrUnknown());
        api.setConsentStatus(consentStatus);
        // Outside the EEA, or when consent was already given either way, no form is needed.
        if (!consentInfo.isRequestLocationInEeaOrUnknown() || consentStatus.equals(ConsentStatus.PERSONALIZED) || consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
            this.activity.initAds();
            return;
        }
        // Only an UNKNOWN status inside the EEA, or with an unknown location, leads to the form,
        // which offers both personalized and non-personalized ads.
        if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
            URL privacyUrl;
            // The device's language code is appended, for example lang=de on a German-language
            // device.
            String myString = "http://www.weatherapp.example/myprivacyen.php?app=wdefr&lang=" + Locale.getDefault().getLanguage();
            try {
                privacyUrl = new URL(myString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed address leaves the builder with a null privacy URL.
                privacyUrl = null;
            }
            this.activity.consentForm = new ConsentForm.Builder(this.activity, privacyUrl)
                    .withListener(new ConsentFormCallback(this))
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
            // Loading is asynchronous, and ConsentFormCallback shows the form once it is loaded.
            this.activity.consentForm.load();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String str) {
        // If the status cannot be fetched, ads start without asking.
        this.activity.initAds();
    }
}
