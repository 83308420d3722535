/*
 * When run, loads the held ad view with the loader's ad request, fetched at that moment.
 */
package com.apps.articles;

import com.google.android.gms.ads.AdView;

class AdLoadRunnable implements Runnable {
    final AdLoader loader;
    final AdView adView;

    AdLoadRunnable(AdLoader loader, AdView adView) {
        this.loader = loader;
        this.adView = adView;
    }

    public void run() {
        adView.loadAd(loader.getAdRequest());
    }
}
