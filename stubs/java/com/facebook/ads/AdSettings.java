// Stand-in for Facebook Audience Network's AdSettings (audience-network-sdk, not served here). Every
// Facebook load (AdView, InterstitialAd) answers "no ad" (onError with AdError.NO_FILL) on the main
// thread, DELAY ms after the load, so the app's fallback to the other network runs. A test sets
// AdSettings.testFill = true to have loads answer with an ad (onAdLoaded) instead.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    /** Test switch: when true, Facebook loads succeed. */
    public static boolean testFill = false;
    /** Delay of every answer; it keeps the app's endless AdMob/Facebook interstitial retries from spinning the main looper. */
    static final long DELAY = 500;

    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, DELAY);
    }

    /**
     * This is ignored here, while the real AdSettings registers the test device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
