// Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads, not served here): only its class
// is used, as the key of the network extras bundle that asks for non-personalised ads ("npa").
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
