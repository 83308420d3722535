/*
 * When an ad is closed, returns the user to the main map through the controller's mainActivity,
 * and does nothing if none is attached.
 */
package app.weather;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener {

    final ForecastController activity;

    AdLoadedListener(ForecastController mForecastController) {
        activity = mForecastController;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (activity.mainActivity != null){
            activity.mainActivity.showMainMap();
        }
    }
}
