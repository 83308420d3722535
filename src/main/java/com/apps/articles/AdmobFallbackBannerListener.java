/*
 * Handles the AdMob banner requested after a Facebook banner error: a load flags ads loaded and
 * the banner shown, then calls hideAds, and a failure does nothing more.
 */
package com.apps.articles;

class AdmobFallbackBannerListener extends com.google.android.gms.ads.AdListener {

    final FacebookBannerListener listener;

    AdmobFallbackBannerListener(FacebookBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        listener.activity.adsLoaded = true;
        listener.activity.bannerShown = true;
        listener.activity.hideAds();
    }
}
