/*
 * Ends the chain that starts after a failed Firestore read in FirestoreArticlesListener. On
 * success it appends the POST's articles and refreshes the list. On either outcome it stops the
 * progress indicator when an activity is attached, and it makes no further request.
 */
package com.apps.articles;

class FallbackArticlesCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {

    final FirestoreArticlesListener owner;

    FallbackArticlesCallback(final FirestoreArticlesListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(final Exception e, final com.google.gson.JsonArray response) {
        if ((e != null) || (response == null)) {
            if (this.owner.articleFragment.getActivity() != null) {
                this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
            return ;
        }
        this.owner.articleFragment.addArticles(response);
        this.owner.articleFragment.listAdapter.notifyDataSetChanged();
        if (this.owner.articleFragment.getActivity() != null) {
            this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
