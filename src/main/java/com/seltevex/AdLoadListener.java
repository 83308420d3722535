/*
 * Reacts to interstitial load results for MainActivity. Each failure requests again with the same
 * AdRequest, and a loaded ad is shown only when the activity was opened from main and settings
 * report dark mode.
 */
package com.seltevex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdLoadListener extends AdListener {
	final AdLoadRunnable runnable;

	final AdRequest request;

	AdLoadListener(AdLoadRunnable adLoadRunnable, AdRequest adRequest) {
		this.runnable = adLoadRunnable;
		this.request = adRequest;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		this.runnable.showAd.activity.interstitialAd.loadAd(this.request);
	}

	@Override
	public void onAdLoaded() {
		MainActivity parent = this.runnable.showAd.activity;
		if (parent.openedFromMain)
			if (parent.settings.isDarkMode())
				this.runnable.showAd.activity.interstitialAd.show();
		// The progress indicator is hidden after every successful load, whether or not the ad was
		// shown.
		this.runnable.showAd.activity.setProgressBarIndeterminateVisibility(false);
	}
}
