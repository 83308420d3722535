package com.apps.articles;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;

class FacebookBannerListener extends AbstractAdListener {

    final ArticleActivity activity;

    FacebookBannerListener(ArticleActivity activity) {
        this.activity = activity;
    }

    /**
     * A loaded banner takes the banner slot, hides the other container and flags rectangle ads for
     * hiding.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);

        // The flags are set before hideAds, so it sees the banner as loaded and the rectangles as
        // due for hiding.
        activity.facebookBannerLoaded = true;
        activity.bannerContainer.setVisibility(View.VISIBLE);
        activity.adContainer.setVisibility(View.GONE);
        activity.hideRectangleAds = true;
        activity.hideAds();
    }

    /**
     * On error the layout swaps containers and falls back to the other banner, using the shared ad
     * request from the app state; its result is handled by AdmobFallbackBannerListener.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);

        // The containers swap before the fallback load starts.
        activity.bannerContainer.setVisibility(View.GONE);
        activity.adContainer.setVisibility(View.VISIBLE);

        // The object registered under the ForecastController class name must be an AppState, or
        // this cast throws.
        AppState state = (AppState) ServiceLocator.INSTANCE.resolve(ForecastController.class.getName());
        com.google.android.gms.ads.AdRequest requestAd = state.getAdRequest();

        // The listener is replaced before loadAd, so this load's result goes to the fallback
        // listener.
        activity.admobBannerView.setAdListener(new AdmobFallbackBannerListener(this));
        activity.admobBannerView.loadAd(requestAd);
    }

}
