/*
 * Handles the JSON array answer to an articles request for an ArticlesFragment. A usable answer is
 * appended to the fragment, its list adapter is notified and the progress indicator stops. A
 * failure starts one fallback chosen by sourceUrl. When sourceUrl equals "fst" and ads are
 * enabled, a Firestore document is read and handed to FirestoreFallbackListener. Any other
 * sourceUrl is treated as a host, the same params are POSTed to its indexstore.php endpoint, and
 * RetryArticlesCallback takes the result.
 */
package com.apps.articles;

import com.seltevex.MeteoMaroc;

import java.util.Map;

import app.weather.AppState;
import app.weather.ForecastController;

class ArticlesRequestCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {

    /**
     * These fields are read by FirestoreFallbackListener and RetryArticlesCallback through their
     * owner reference.
     */
    final ArticlesFragment articleFragment;
    final String sourceUrl;
    final AppState settings;
    final Map params;

    ArticlesRequestCallback(final ArticlesFragment fragment,
            final String sourceUrl, final AppState settings, final Map params) {
        this.articleFragment = fragment;
        this.sourceUrl = sourceUrl;
        this.settings = settings;
        this.params = params;
    }

    @Override
    public void onCompleted(final Exception e, final com.google.gson.JsonArray response) {
        // An exception and a null array both count as failure.
        if ((e != null) || (response == null)) {
            if ("fst".equals(this.sourceUrl)) {
                // With ads disabled in the app state, the "fst" path ends here after stopping the
                // indicator.
                if (!settings.isAdsEnabled()) {
                    if (this.articleFragment.getActivity() != null) {
                        this.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
                    }
                    return;
                }
                final com.google.firebase.firestore.FirebaseFirestore referenceObject = com.google.firebase.firestore.FirebaseFirestore.getInstance();
                // The collection key follows the fragment category: ARABWORLD reads the region
                // collection, WORLD reads the world one, and any other category reads the local
                // one.
                String key = ForecastController.countryLocalArticlesKey;
                if ("ARABWORLD".equals(this.articleFragment.category)) {
                    key = ForecastController.countryRegionArticlesKey;
                } else if ("WORLD".equals(this.articleFragment.category)) {
                    key = ForecastController.countryWorldArticlesKey;
                }
                referenceObject.collection(key).document("GermanyWeather").get()
                        .addOnCompleteListener(new FirestoreFallbackListener(this));
            } else {
                final com.koushikdutta.ion.builder.LoadBuilder httpRequest = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
                httpRequest.load("POST", "http://" + this.sourceUrl + "/api/indexstore.php");
                final com.koushikdutta.ion.builder.RequestBuilder timeoutRequest = (com.koushikdutta.ion.builder.Builders.Any.B) httpRequest;
                // Ten-second timeout, with params sent as url-encoded body fields.
                timeoutRequest.setTimeout(10000);
                final com.koushikdutta.ion.builder.UrlEncodedBuilder paramsRequest = (com.koushikdutta.ion.builder.Builders.Any.B) timeoutRequest;
                paramsRequest.setBodyParameters(this.params);
                ((com.koushikdutta.ion.builder.FutureBuilder) paramsRequest).asJsonArray().setCallback(new RetryArticlesCallback(this));
            }
        } else {
            this.articleFragment.addArticles(response);
            this.articleFragment.listAdapter.notifyDataSetChanged();
            // getActivity returns null once the fragment is detached, which can happen before the
            // async result arrives.
            if (this.articleFragment.getActivity() != null) {
                this.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
