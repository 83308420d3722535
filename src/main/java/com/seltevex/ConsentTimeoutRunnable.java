/*
 * Runs on the UI thread for ConsentTimeoutTask. If ads have not been requested yet and no consent
 * form is on screen, it starts ads, so a slow consent flow does not hold them back.
 */
package com.seltevex;

import com.google.ads.consent.ConsentForm;

class ConsentTimeoutRunnable implements Runnable {
    final ConsentTimeoutTask timerTask;

    ConsentTimeoutRunnable(ConsentTimeoutTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (!this.timerTask.activity.adsRequested) {
            ConsentForm consentForm = this.timerTask.activity.consentForm;
            if (consentForm == null || (consentForm != null && !consentForm.isShowing())) {
                this.timerTask.activity.initAds();
            }
        }
    }
}
