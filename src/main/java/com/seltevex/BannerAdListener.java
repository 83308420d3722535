/*
 * Handles AdMob banner events for the main fragment. When AdMob fails, it hides the AdMob frame,
 * asks the Facebook view to load and shows the banner container. AdErrorListener then handles the
 * Facebook result and turns back to AdMob if that load also fails.
 */
package com.seltevex;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.seltevex.germanyweather.R;

class BannerAdListener extends  AdListener {
	 final MainActivity.MainFragment fragment;

	 final FrameLayout bannerContainer;

	BannerAdListener(MainActivity.MainFragment mainFragment, FrameLayout receiver) {
		this.fragment = mainFragment;
		this.bannerContainer = receiver;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		this.fragment.rootView.findViewById(R.id.adviewLayout).setVisibility(View.GONE);
		this.fragment.facebookAdView.loadAd();
		this.bannerContainer.setBackground(null);
		this.fragment.bannerContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// A loaded AdMob banner only loses the container background; visibility is left unchanged.
		this.bannerContainer.setBackground(null);
	}
}
