package com.apps.articles;

class RetryArticlesCallback implements b.c.a.b.g<b.b.g.r> {

    final ArticlesRequestCallback owner;

    RetryArticlesCallback(final ArticlesRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(final Exception arg0, final b.b.g.r arg) {
        if ((arg0 != null) || (arg == null)) {
            if (this.owner.articleFragment.getActivity() != null) {
                this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
            return ;
        }
        this.owner.articleFragment.addArticles(arg);
        this.owner.articleFragment.listAdapter.notifyDataSetChanged();
        if (this.owner.articleFragment.getActivity() != null) {
            this.owner.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
