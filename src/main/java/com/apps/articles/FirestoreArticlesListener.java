/*
 * Receives a Firestore document read for an ArticlesFragment. On success, a document with data is
 * parsed by the fragment and the returned string is logged. The adapter is notified and the
 * progress indicator stopped even when the document had no data. On failure it POSTs postParams to
 * the indexstore.php endpoint on the host in url and leaves the outcome to
 * FallbackArticlesCallback.
 */
package com.apps.articles;

import android.util.Log;

import com.seltevex.MeteoMaroc;

import java.util.Map;

class FirestoreArticlesListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {

    final ArticlesFragment articleFragment;
    final String url;
    final Map postParams;

    FirestoreArticlesListener(final ArticlesFragment articleFragment, final String url, final Map postParams) {
        this.articleFragment = articleFragment;
        this.url = url;
        this.postParams = postParams;
    }

    @Override
    public void onComplete(final com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            final com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
            // getData is null for a document that does not exist, so parsing is skipped then.
            if (document.getData() != null) {
                final String src = this.articleFragment.parseResponse(document);
                Log.d("Firestore", document.getId() + " Firestore=> " + src);
            }
            this.articleFragment.listAdapter.notifyDataSetChanged();
            if (this.articleFragment.getActivity() != null) {
                this.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        } else {
            final com.koushikdutta.ion.builder.LoadBuilder httpRequest = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
            httpRequest.load("POST", "http://" + this.url + "/api/indexstore.php");
            final com.koushikdutta.ion.builder.RequestBuilder timeoutRequest = (com.koushikdutta.ion.builder.Builders.Any.B) httpRequest;
            // Same 10-second timeout and url-encoded body as the POST in ArticlesRequestCallback.
            timeoutRequest.setTimeout(10000);
            final com.koushikdutta.ion.builder.UrlEncodedBuilder paramsRequest = (com.koushikdutta.ion.builder.Builders.Any.B) timeoutRequest;
            paramsRequest.setBodyParameters(this.postParams);
            ((com.koushikdutta.ion.builder.FutureBuilder) paramsRequest).asJsonArray().setCallback(new FallbackArticlesCallback(this));
        }
    }
}
