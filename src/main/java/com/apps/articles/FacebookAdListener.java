/*
 * Facebook ad listener for a WeatherDetailFragment that switches between the Facebook container
 * and the AdMob view. Success shows the container and sets adsRequested; failure hides the
 * container and loads AdMob instead.
 */
package com.apps.articles;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;

class FacebookAdListener extends AbstractAdListener {
	final WeatherDetailFragment owner;

	FacebookAdListener(WeatherDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		super.onAdLoaded(ad);
		owner.adsRequested = true;

		owner.container.setVisibility(View.VISIBLE);
		if (owner.adView != null) {
			owner.adView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		super.onError(ad, error);
		owner.container.setVisibility(View.GONE);
		if (owner.adView != null) {
			owner.adView.setVisibility(View.VISIBLE);
		}
		AppState appState = (AppState) ServiceLocator.INSTANCE
				.getService(ForecastController.class.getName());
		AdRequest adRequest = appState.getAdRequest();

		if (owner.adView != null) {
			owner.adView.loadAd(adRequest);
		}
	}
}
