package com.apps.articles;

import android.util.Log;

import com.seltevex.MeteoMaroc;

import java.util.Map;

class FirestoreArticlesListener implements b.b.b.b.h.c_2<com.google.firebase.firestore.h> {

    final ArticlesFragment articleFragment;
    final String url;
    final Map postParams;

    FirestoreArticlesListener(final ArticlesFragment articleFragment, final String url, final Map postParams) {
        this.articleFragment = articleFragment;
        this.url = url;
        this.postParams = postParams;
    }

    @Override
    public void a(final b.b.b.b.h.h<com.google.firebase.firestore.h> task) {
        if (task.e()) {
            final com.google.firebase.firestore.h document = task.b();
            if (document.b() != null) {
                final String src = this.articleFragment.parseResponse(document);
                Log.d("Firestore", document.c() + " Firestore=> " + src);
            }
            this.articleFragment.listAdapter.notifyDataSetChanged();
            if (this.articleFragment.getActivity() != null) {
                this.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        } else {
            final b.c.b.b.o httpRequest = b.c.b.v.c(MeteoMaroc.getAppContext());
            httpRequest.a("POST", "http://" + this.url + "/api/indexstore.php");
            final b.c.b.b.r timeoutRequest = (b.c.b.b.d_2) httpRequest;
            timeoutRequest.a(10000);
            final b.c.b.b.s paramsRequest = (b.c.b.b.d_2) timeoutRequest;
            paramsRequest.a(this.postParams);
            ((b.c.b.b.i) paramsRequest).a().a(new FallbackArticlesCallback(this));
        }
    }
}
