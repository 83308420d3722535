/*
 * Receives the result of the user ID token request for the splash screen. On success the token is
 * stored on the activity and in the controller. On failure the activity gets an empty token and
 * the controller is left as it was. In both cases the config is applied here only if the remote
 * config fetch has already finished; otherwise ConfigFetchListener applies it when the fetch
 * completes.
 */
package com.seltevex;

import app.weather.ForecastController;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

class SplashTokenListener implements OnCompleteListener<GetTokenResult> {
    final SplashActivity activity;
    final ForecastController api;
    final ConsentInformation consentInfo;

    SplashTokenListener(SplashActivity activity, ForecastController forecastController, ConsentInformation consentInformation) {
        this.activity = activity;
        api = forecastController;
        consentInfo = consentInformation;
    }

    @Override
    public void onComplete(Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            activity.userToken = task.getResult().getToken();
            api.setUserToken(activity.userToken);
            // Config applies only once the remote config fetch has also completed, since that
            // fetch sets configFetched.
            if (activity.configFetched) {
                this.activity.applyRemoteConfig(api, consentInfo);
                return;
            }
            return;
        }
        // The empty token marks the request as answered, and ConfigFetchListener's non-null test
        // accepts it.
        activity.userToken = "";
        if (activity.configFetched) {
            this.activity.applyRemoteConfig(api, consentInfo);
        }
    }
}
