/*
 * Sets MainActivity's interstitial ad unit, attaches an AdLoadListener that carries the same
 * request, then starts loading; ShowAdRunnable posts it to the UI thread.
 */
package com.seltevex;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable {
	final ShowAdRunnable showAd;

	AdLoadRunnable(ShowAdRunnable showAdRunnable) {
		this.showAd = showAdRunnable;
	}

	public void run() {
		AdRequest request = this.showAd.activity.settings.getAdRequest();
		this.showAd.activity.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// The listener keeps the request so that a failed load can be repeated with it.
		this.showAd.activity.interstitialAd.setAdListener(new AdLoadListener(this, request));
		this.showAd.activity.interstitialAd.loadAd(request);
	}
}
