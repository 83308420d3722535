package com.seltevex;

import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;

/**
 * Splash callbacks for the AdMob ad, mirroring SplashInterstitialListener with the two network
 * checks swapped.
 */
class SplashAdMobListener extends com.google.android.gms.ads.b_2 {
	final SplashActivity activity;
	SplashAdMobListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void a() {
		super.a();
		activity.forceLoad = true;
		activity.startMainActivity();
	}
	@Override
	public void c() {
		super.c();
	}
	@Override
	public void d() {
		super.d();
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if ( !(DayNameTranslator.toAdNetwork(hostInstance.getSearchQuery(), 0).equals(AdNetwork.ADMOB)) && hostInstance.isReady() || !hostInstance.isLoaded()) {
			if(hostInstance.isReady())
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
	public void e() {
		super.e();
	}
	@Override
	public void a(int error) {
		super.a(error);
		// Marks the AdMob failure. Navigation happens only if the other network has already
		// failed.
		activity.useFstServer = true;
        if(activity.consentRequired)
        {
            activity.startMainActivity();
        }
	}
}
