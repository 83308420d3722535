/*
 * Handles the Facebook rectangle ad on ArticleActivity. A successful load sets adLoaded, shows the
 * Facebook container, hides the AdMob view and calls hideAds. An error swaps the two views and
 * loads an AdMob ad into the AdMob view instead, using the request from the AppState registered in
 * ServiceLocator.
 */
package com.apps.articles;

import android.widget.LinearLayout;

import com.apps.util.ServiceLocator;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import app.weather.AppState;
import app.weather.ForecastController;

class ArticleAdListener extends AbstractAdListener {
    final ArticleActivity activity;

    ArticleAdListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        activity.adLoaded = true;
        activity.rectangleContainer.setVisibility(LinearLayout.VISIBLE);
        activity.admobRectangleView.setVisibility(LinearLayout.GONE);

        activity.hideAds();

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        activity.rectangleContainer.setVisibility(LinearLayout.GONE);
        activity.admobRectangleView.setVisibility(LinearLayout.VISIBLE);

        // Request an ad
        ServiceLocator locator = ServiceLocator.instance;
        // The lookup key is the ForecastController class name, and the object must be an AppState.
        AppState appState = (AppState) ServiceLocator.get(ForecastController.class.getName());
        com.google.android.gms.ads.AdRequest request = appState.getAdRequest();
        activity.admobRectangleView.loadAd(request);

    }
}
