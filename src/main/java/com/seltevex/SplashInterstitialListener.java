/*
 * Reacts to Facebook interstitial events for the splash activity, mirroring the AdMob listener
 * through the same shared flags. A click or a dismissal sets forceLoad and starts the main
 * activity. On load, the ad order and AppState flags choose a show method. An error sets
 * facebookFailed, and the main activity starts only if AdMob has also failed.
 */
package com.seltevex;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.weather.AdNetwork;
import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.DayNameTranslator;
import com.apps.util.ServiceLocator;

class SplashInterstitialListener implements InterstitialAdListener{
	final SplashActivity activity;
	SplashInterstitialListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void onAdClicked(Ad ad) {
		activity.forceLoad = true;
		activity.startMainActivity();		
	}

	@Override
	public void onAdLoaded(Ad ad) {
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
			// isLoaded and isAdEnabled swap roles compared with the AdMob listener. If the first
			// network is FACEBOOK and ads are enabled, the else branch runs. If it is another
			// network and isLoaded is true, the interstitial is shown. If ads are disabled and
			// isLoaded is false, nothing is shown.
			if ( !(DayNameTranslator.toAdNetwork(hostInstance.getAdOrder(), 0).equals(AdNetwork.FACEBOOK)) && hostInstance.isLoaded() || !hostInstance.isAdEnabled()) {
			if(hostInstance.isLoaded())
			{
				activity.showInterstitialAd();
			}
		}
		else
		{
				activity.showBannerOrInterstitial();
				}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		activity.facebookFailed = true;
		// Mirrors the AdMob failure handler: the main activity waits until both networks have
		// failed.
		if(activity.admobFailed)
        {
            activity.startMainActivity();
        }
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		activity.forceLoad = true;
		activity.startMainActivity();
		
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
			}

	@Override
	public void onLoggingImpression(Ad ad) {
		
	}
	
}
