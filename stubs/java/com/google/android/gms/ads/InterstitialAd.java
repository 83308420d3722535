// Stand-in for Google Mobile Ads' InterstitialAd: loadAd answers through its AdListener as described
// in AdRequest; show() of a loaded ad "closes" it at once (onAdClosed on the main thread).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad unit ID is needed here, while the real loadAd throws without one.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(new Runnable() {
            public void run() {
                loaded = AdRequest.testFill;
                if (adListener == null) return;
                if (loaded) adListener.onAdLoaded();
                else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdRequest.answer(new Runnable() {
            public void run() {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }
}
