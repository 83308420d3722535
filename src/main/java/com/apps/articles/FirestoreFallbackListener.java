package com.apps.articles;

import android.util.Log;

class FirestoreFallbackListener implements b.b.b.b.h.c_2<com.google.firebase.firestore.h> {

    final ArticlesRequestCallback owner;

    FirestoreFallbackListener(final ArticlesRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b.b.b.b.h.h<com.google.firebase.firestore.h> task) {
        if (task.e()) {
            final com.google.firebase.firestore.h document = task.b();
            if (document.b() != null) {
                final String src = this.owner.articleFragment.parseResponse(document);
                Log.d("Firestore", document.c() + " Firestore=> " + src);
            }
            this.owner.articleFragment.listAdapter.notifyDataSetChanged();
            if (this.owner.articleFragment.getActivity() != null) {
                this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        } else {
            Log.w("", "Error getting documents.", task.a());
            if (this.owner.articleFragment.getActivity() != null) {
                this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
