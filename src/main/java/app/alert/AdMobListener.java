package app.alert;

import android.view.View;

/**
 * When the AdMob banner fails, it hides that banner and falls back to the Facebook banner.
 */
class AdMobListener extends com.google.android.gms.ads.b_2
{
	final AlertFragment fragment;
	AdMobListener(final AlertFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void a(int errorCode) 
    {
		super.a(errorCode);
	    // The AdMob view is hidden before the Facebook load starts, so the two banners are not
	    // shown together.
	    fragment.adView.setVisibility(View.GONE);
    	fragment.facebookAdView.loadAd(); 
    	fragment.bannerContainer.setVisibility(View.VISIBLE); 
    }
	
    @Override 
    public void d() 
    {
    	super.d();
    }
}
