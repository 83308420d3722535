package com.apps.mainpage;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * Fragment shown inside a TileWidget. A widget names itself through getTitle or getWidgetName
 * (each defaults to the other, so it overrides one) and may ask its tile for extra size.
 */
public abstract class BaseWidget extends Fragment implements Animation.AnimationListener {

    /** Pixels added to the tile's cell height. */
    public int getExtraHeight() {
        return 0;
    }

    /** Pixels added to the tile's expanded width. */
    public int getExtraWidth() {
        return 0;
    }

    /** An expanded widget takes twice its cells' width. */
    public boolean isExpanded() {
        return false;
    }

    public String getWidgetName() {
        return getTitle();
    }

    public String getTitle() {
        return getWidgetName();
    }

    public int getChartHeight() {
        return 0;
    }

    /** True while the fragment is added, so views found in onCreateView may be drawn. */
    public boolean isReady() {
        // isAdded is false before attach and after removal, so callers skip drawing at those
        // times.
        return isAdded();
    }

    public Locale getLocale() {
        // getResources needs an attached fragment and throws when there is none.
        return getResources().getConfiguration().locale;
    }
}
