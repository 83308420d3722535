package com.seltevex;

/**
 * Fires on the UI thread after the token wait runs out, and applies config unless the token path
 * already did.
 */
class TokenTimeoutRunnable implements Runnable {
    final TokenTimeoutTask timerTask;

    TokenTimeoutRunnable(TokenTimeoutTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Nothing to do when the config is fetched and a token has already arrived
        if (this.timerTask.activity.configFetched) {
            String str = this.timerTask.activity.userToken;
            // Both null and empty count as no token, so config is applied without one.
            if (!(str == null || "".equals(str))) {
                return;
            }
        }
        this.timerTask.activity.applyRemoteConfig(this.timerTask.api, this.timerTask.consentInfo);
    }
}
