/*
 * Reacts to AdMob ad events for the splash activity by setting its shared flags and choosing what
 * to show next. Closing an ad sets forceLoad and starts the main activity. On load, the first
 * network in AppState's ad order and its flags decide between the two show methods. A load failure
 * sets admobFailed, and the main activity starts only if Facebook has already failed.
 */
package com.seltevex;

import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;

class SplashAdMobListener extends com.google.android.gms.ads.AdListener {
	final SplashActivity activity;
	SplashAdMobListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		activity.forceLoad = true;
		activity.startMainActivity();
	}
	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		// && binds before ||. If the first network is ADMOB and isLoaded is true, the else branch
		// shows the interstitial. If it is another network and ads are enabled, the
		// banner-or-interstitial path runs. If isLoaded and isAdEnabled are both false, nothing is
		// shown.
		if ( !(DayNameTranslator.toAdNetwork(hostInstance.getAdOrder(), 0).equals(AdNetwork.ADMOB)) && hostInstance.isAdEnabled() || !hostInstance.isLoaded()) {
			if(hostInstance.isAdEnabled())
			{
				activity.showBannerOrInterstitial();
			}
		}
		else
		{
				activity.showInterstitialAd();
				}
	}
	@Override
	public void onAdClicked() {
		super.onAdClicked();
	}
	@Override
	public void onAdFailedToLoad(int error) {
		super.onAdFailedToLoad(error);
		activity.admobFailed = true;
        // The Facebook listener checks admobFailed the same way, so whichever network fails second
        // starts the main activity.
        if(activity.facebookFailed)
        {
            activity.startMainActivity();
        }
	}
}
