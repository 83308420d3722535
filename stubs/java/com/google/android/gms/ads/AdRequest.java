// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served here). Every AdMob load
// (AdView, InterstitialAd) answers "no ad" (onAdFailedToLoad(ERROR_CODE_NO_FILL)) on the main thread,
// DELAY ms after the load, so the app's fallback to the other network runs. A test sets
// AdRequest.testFill = true to have loads answer with an ad (onAdLoaded) instead. A request keeps the
// network extras bundles it was built with (the "npa" = "1" bundle for AdMobAdapter).
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Test switch: when true, AdMob loads succeed. */
    public static boolean testFill = false;
    /** Delay of every answer; it keeps the app's endless AdMob/Facebook interstitial retries from spinning the main looper. */
    static final long DELAY = 500;

    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, DELAY);
    }

    private final java.util.Map<Class<?>, Bundle> networkExtras = new java.util.HashMap<>();

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            request.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
