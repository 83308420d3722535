/*
 * Turns a failed Facebook interstitial into a load on the controller's adView. On error it takes
 * AppState from ServiceLocator under ForecastController's class name and loads that state's
 * AdRequest. The other callbacks do nothing.
 */
package app.weather;

import com.apps.util.ServiceLocator;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Listens for Facebook interstitial ad events; on error, loads an ad request into the ad view.
 */
class FacebookInterstitialListener implements InterstitialAdListener {

    final ForecastController activity;

    FacebookInterstitialListener(ForecastController mForecastController) {
        activity = mForecastController;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An AppState must already be registered under this key when the error arrives, because
        // the result is cast and used at once.
        AppState appState = (AppState) ServiceLocator.instance.get(ForecastController.class.getName());
        AdRequest adRequest = appState.getAdRequest();
        activity.adView.loadAd(adRequest);
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
