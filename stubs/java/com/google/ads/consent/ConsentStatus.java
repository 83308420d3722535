// Stand-in for the Google Consent SDK's ConsentStatus (consent-library, not served here).
package com.google.ads.consent;

public enum ConsentStatus {
    NON_PERSONALIZED, PERSONALIZED, UNKNOWN
}
