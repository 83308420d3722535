/*
 * Passes the content adapter's change and invalidation events on to the ad-injecting adapter, so
 * the list re-reads counts and ad positions.
 */
package com.apps.articles;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final AdInjectingAdapter adapter;

    AdapterDataObserver(AdInjectingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    };

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    };
}
