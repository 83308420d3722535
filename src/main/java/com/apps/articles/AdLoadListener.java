package com.apps.articles;

import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;

/**
 * Logs each failed load and increments the loader's failedLoadCount; hands successful loads to the
 * loader.
 */
class AdLoadListener extends AdListener {
    final AdLoader loader;
    final AdView adView;

    AdLoadListener(AdLoader loader, AdView adView) {
        this.loader = loader;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i(loader.tag,"onAdFailedToLoad "+ errorCode);
        loader.failedLoadCount++;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        loader.onAdLoaded(adView);

    }
}
