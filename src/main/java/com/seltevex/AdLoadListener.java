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
		this.runnable.showAd.activity.interstitialAd.a(this.request);
	}

	@Override
	public void d() {
		MainActivity parent = this.runnable.showAd.activity;
		if (parent.openedFromMain)
			if (parent.settings.isDarkMode())
				this.runnable.showAd.activity.interstitialAd.c();
		this.runnable.showAd.activity.setProgressBarIndeterminateVisibility(false);
	}
}
