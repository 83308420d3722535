/*
 * AdMob listener for a WeatherDetailFragment. When an AdMob load fails, it hides the AdMob view
 * and, if both exist, loads the Facebook ad and shows its container.
 */
package com.apps.articles;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdViewListener extends AdListener {
	final WeatherDetailFragment owner;

	AdViewListener(WeatherDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAdFailedToLoad(int i) {
		super.onAdFailedToLoad(i);

		if (owner.adView != null) {
			owner.adView.setVisibility(View.GONE);
		}
		if (owner.facebookAdView != null && owner.container != null) {
			owner.facebookAdView.loadAd();
			owner.container.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
	};

}
