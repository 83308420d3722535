/*
 * Reacts to an ad that failed to load by asking the controller's interstitialAd to load again, but
 * only while isAdEnabled reports true; a successful load only reaches the base listener.
 */
package app.weather;

import com.google.android.gms.ads.AdListener;

/**
 * Listens for ad loading failures.
 */
class AdFailedListener extends AdListener {

    final ForecastController activity;

    AdFailedListener(ForecastController mForecastController) {
        activity = mForecastController;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (activity.isAdEnabled()){
            activity.interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }


}
