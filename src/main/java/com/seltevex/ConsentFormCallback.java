/*
 * Follows the consent form's life cycle for ConsentUpdateListener. The form is shown once it has
 * loaded, unless the activity is finishing. Closing the form and failing to load it both go on to
 * initAds, whatever status was chosen.
 */
package com.seltevex;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

class ConsentFormCallback extends ConsentFormListener {
    final ConsentUpdateListener owner;

    ConsentFormCallback(ConsentUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConsentFormLoaded() {
        if (!this.owner.activity.isFinishing()) {
            this.owner.activity.consentForm.show();
        }
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean boolean1) {
        this.owner.activity.initAds();
    }

    @Override
    public void onConsentFormError(String str) {
        this.owner.activity.initAds();
    }

    @Override
    public void onConsentFormOpened() {
    }
}
