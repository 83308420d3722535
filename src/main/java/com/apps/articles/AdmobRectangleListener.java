/*
 * Reacts to the AdMob rectangle ad: success flags ads loaded and the rectangle shown, then calls
 * hideAds, while failure hides the AdMob view and loads and shows the other rectangle ad.
 */
package com.apps.articles;

import android.view.View;

class AdmobRectangleListener extends com.google.android.gms.ads.AdListener {

    final ArticleActivity activity;

    AdmobRectangleListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        activity.admobRectangleView.setVisibility(View.GONE);

        activity.rectangleAdView.loadAd();
        activity.rectangleContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adsLoaded = true;
        activity.rectangleShown = true;
        activity.hideAds();
    }
}
