package com.apps.articles;

import android.view.View;

class VideoAdLoadCallback extends com.google.android.gms.ads.b_2 {

    final ArticleActivity activity;

    VideoAdLoadCallback(ArticleActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure the rectangle ad view is swapped for the fallback rectangle view.
     */
    @Override
    public void a(int i) {
        super.a(i);
        activity.admobRectangleView.setVisibility(View.GONE);

        activity.rectangleAdView.loadAd();
        activity.rectangleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the flags before hideAds so it sees the loaded rectangle.
     */
    @Override
    public void d() {
        super.d();
        activity.adsLoaded = true;
        activity.rectangleLoaded = true;
        activity.hideAds();
    }
}
