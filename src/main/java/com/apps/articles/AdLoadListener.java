package com.apps.articles;

import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;

/**
 * Logs each failed load and increments the loader's adHeight; hands successful loads to the
 * loader.
 */
class AdLoadListener extends b_2 {
    final AdLoader loader;
    final AdView adView;

    AdLoadListener(AdLoader loader, AdView adView) {
        this.loader = loader;
        this.adView = adView;
    }

    @Override
    public void a(int errorCode) {
        Log.i(loader.tag,"onAdFailedToLoad "+ errorCode);
        // adHeight is used here as a failure counter.
        loader.adHeight++;
    }

    @Override
    public void d() {
        super.d();
        loader.onAdLoaded(adView);

    }
}
