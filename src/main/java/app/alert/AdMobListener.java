/*
 * Listens to the AdMob banner of an AlertFragment. When that banner fails to load, it hides the
 * banner and hands the slot to the Facebook banner.
 */
package app.alert;

import android.view.View;

class AdMobListener extends com.google.android.gms.ads.AdListener
{
	final AlertFragment fragment;
	AdMobListener(final AlertFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAdFailedToLoad(int errorCode) 
    {
		super.onAdFailedToLoad(errorCode);
	    fragment.adView.setVisibility(View.GONE);
    	// The Facebook load starts before its container is shown, so the container is visible
    	// while that ad loads.
    	fragment.facebookAdView.loadAd(); 
    	fragment.bannerContainer.setVisibility(View.VISIBLE); 
    }
	
    @Override 
    public void onAdLoaded() 
    {
    	super.onAdLoaded();
    }
}
