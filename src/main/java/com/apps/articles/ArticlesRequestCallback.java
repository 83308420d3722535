package com.apps.articles;

import com.seltevex.MeteoMaroc;

import java.util.Map;

import app.weather.AppState;
import app.weather.ForecastController;

class ArticlesRequestCallback implements b.c.a.b.g<b.b.g.r> {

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
    public void a(final Exception arg0, final b.b.g.r arg) {
        if ((arg0 != null) || (arg == null)) {
            if ("fst".equals(this.sourceUrl)) {
                if (!settings.isAdsEnabled()) {
                    return;
                }
                final com.google.firebase.firestore.j referenceObject = com.google.firebase.firestore.j.d();
                String key = ForecastController.countryLocalArticlesKey;
                if ("ARABWORLD".equals(this.articleFragment.category)) {
                    key = ForecastController.countryRegionArticlesKey;
                } else if ("ARABWORLD".equals(this.articleFragment.category)) {
                    key = ForecastController.countryWorldArticlesKey;
                }
                referenceObject.a(key).a("GermanyWeather").a()
                        .a(new FirestoreFallbackListener(this));
            } else {
                final b.c.b.b.o httpRequest = b.c.b.v.c(MeteoMaroc.getAppContext());
                httpRequest.a("POST", "http://" + this.sourceUrl + "/api/indexstore.php");
                final b.c.b.b.r timeoutRequest = (b.c.b.b.d_2) httpRequest;
                timeoutRequest.a(10000);
                final b.c.b.b.s paramsRequest = (b.c.b.b.d_2) timeoutRequest;
                paramsRequest.a(this.params);
                ((b.c.b.b.i) paramsRequest).a().a(new RetryArticlesCallback(this));
            }
        } else {
            this.articleFragment.addArticles(arg);
            this.articleFragment.listAdapter.notifyDataSetChanged();
            if (this.articleFragment.getActivity() != null) {
                this.articleFragment.getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
