/*
 * Drives the Facebook banner in AlertFragment. A loaded Facebook ad shows bannerContainer and
 * hides adView. An error hides the container and loads an AdMob banner with AppState's ad request
 * instead.
 */
package app.alert;

import android.view.View;

import app.weather.AppState;
import app.weather.ForecastController;

import com.apps.util.ServiceLocator;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FacebookAdListener extends AbstractAdListener {
	final AlertFragment fragment;
	FacebookAdListener(final AlertFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAdLoaded(Ad ad) {
		super.onAdLoaded(ad);
		fragment.facebookLoaded = true;
		fragment.bannerContainer.setVisibility(View.VISIBLE);
		fragment.adView.setVisibility(View.GONE);

	}

	@Override
	public void onError(Ad ad, AdError error) {
		super.onError(ad, error);
		fragment.bannerContainer.setVisibility(View.GONE);
		// The AdMob view is made visible before its load starts, so it takes the slot whether or
		// not that load succeeds.
		fragment.adView.setVisibility(View.VISIBLE);
		ServiceLocator locator = ServiceLocator.INSTANCE;
		AppState settings = (AppState) locator.getService(ForecastController.class.getName());
		
		com.google.android.gms.ads.AdRequest adRequest = settings.getAdRequest();
		fragment.adView.loadAd(adRequest);
	}
}
