// Stand-in for Google Mobile Ads' banner AdView: an empty view (usable in layouts) whose loadAd
// answers through its AdListener as described in AdRequest.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad size or unit ID is needed here, while the real loadAd throws without them.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(new Runnable() {
            public void run() {
                if (adListener == null) return;
                if (AdRequest.testFill) adListener.onAdLoaded();
                else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void destroy() {
    }
}
