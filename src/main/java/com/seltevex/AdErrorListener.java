/*
 * Handles Facebook banner events for the main fragment by switching which ad container is visible.
 * A loaded Facebook ad hides the AdMob frame and shows the banner container. A failure asks AdMob
 * for an ad instead and reveals its frame, so each network falls back to the other together with
 * BannerAdListener.
 */
package com.seltevex;

import android.view.View;
import android.widget.FrameLayout;

import app.weather.AppState;
import app.weather.ForecastController;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.apps.util.ServiceLocator;
import com.google.android.gms.ads.AdRequest;
import com.seltevex.germanyweather.R;

class AdErrorListener extends AbstractAdListener {
	final MainActivity.MainFragment fragment;

	AdErrorListener(MainActivity.MainFragment mainFragment) {
		this.fragment = mainFragment;
	}

	public void onAdLoaded(Ad ad) {
		super.onAdLoaded(ad);
		// Marks the fragment's ad setup as done once a Facebook ad arrives.
		this.fragment.initialized = true;
		this.fragment.rootView.findViewById(R.id.adviewLayout).setVisibility(View.GONE);
		this.fragment.bannerContainer.setVisibility(View.VISIBLE);
	}

	public void onError(Ad ad, AdError error) {
		super.onError(ad, error);
		ServiceLocator locator = ServiceLocator.INSTANCE;
		// The AdMob request comes from the AppState registered in ServiceLocator under the
		// ForecastController class name.
		AdRequest adRequest = ((AppState)locator.get(ForecastController.class.getName())).getAdRequest();
		fragment.adView.loadAd(adRequest);
		final   FrameLayout receiver = (FrameLayout) this.fragment.rootView.findViewById(R.id.adviewLayout);
		// The frame's background is removed before the frame is made visible.
		receiver.setBackground(null);
		this.fragment.rootView.findViewById(R.id.adviewLayout).setVisibility(View.VISIBLE);
	}
}
