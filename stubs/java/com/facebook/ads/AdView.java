// Stand-in for Facebook Audience Network's banner AdView: an empty view whose loadAd answers
// through its AdListener as described in AdSettings.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdSettings.answer(new Runnable() {
            public void run() {
                if (adListener == null) return;
                if (AdSettings.testFill) adListener.onAdLoaded(AdView.this);
                else adListener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() {
    }
}
