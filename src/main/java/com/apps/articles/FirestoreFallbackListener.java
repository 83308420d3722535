/*
 * Ends the "fst" fallback of ArticlesRequestCallback. A successful read is parsed into the owner's
 * fragment when the document has data, and the list is refreshed; a failed read is only logged
 * with its exception. In both cases the progress indicator stops if the fragment still has an
 * activity, and no HTTP retry follows from here.
 */
package com.apps.articles;

import android.util.Log;

class FirestoreFallbackListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {

    final ArticlesRequestCallback owner;

    FirestoreFallbackListener(final ArticlesRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(final com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            final com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
            // Skipped for a missing document, whose getData is null.
            if (document.getData() != null) {
                final String src = this.owner.articleFragment.parseResponse(document);
                Log.d("Firestore", document.getId() + " Firestore=> " + src);
            }
            this.owner.articleFragment.listAdapter.notifyDataSetChanged();
            if (this.owner.articleFragment.getActivity() != null) {
                this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
            if (this.owner.articleFragment.getActivity() != null) {
                this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
