package com.apps.articles;

class AdLoadCallbackListener extends com.google.android.gms.ads.b_2 {

    final AdListenerActivity listener;

    AdLoadCallbackListener(AdListenerActivity listener) {
        this.listener = listener;
    }

    /**
     * A failure here is passed to the superclass only; no further fallback is tried.
     */
    @Override
    public void a(int i) {
        super.a(i);
    }

    /**
     * Reaches the activity through the wrapping listener to record the loaded banner.
     */
    @Override
    public void d() {
        super.d();
        listener.activity.adsLoaded = true;
        listener.activity.bannerLoaded = true;
        listener.activity.hideAds();
    }
}
