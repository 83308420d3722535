package com.apps.articles;

import android.view.View;

class AdmobBannerListener extends com.google.android.gms.ads.AdListener {

    final ArticleActivity activity;

    AdmobBannerListener(ArticleActivity activity) {
        this.activity = activity;
    }

    /**
     * On a failed load the AdMob banner's layout is hidden and the Facebook banner is loaded and
     * shown instead.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);

        // The failed slot is hidden before the other banner loads, so the two slots do not show
        // together.
        activity.adContainer.setVisibility(View.GONE);

        activity.bannerAdView.loadAd();
        activity.bannerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Marks both flags before hideAds so that method sees the loaded state.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // These are the same flags the fallback banner listener sets.
        activity.adsLoaded = true;
        activity.bannerShown = true;
        activity.hideAds();
    }

}
