/*
 * Hosts one dashboard tile: it inflates a shared frame layout, sizes itself from a cell grid, and
 * places a forecast fragment chosen by the tile's type into an inner holder. The constructor takes
 * the cell span from the options type and inflates the view. The fragment is created only on the
 * first setVisibleOnScreen call and is removed again when the view leaves the window. Width and
 * height are recomputed from cellWidth, cellHeight, gap and the fragment's extra size whenever
 * layout runs, so those public fields need to be set before the tile is laid out.
 */
package com.apps.mainpage;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.apps.mainpage.forecast.HourlyForecastFragment;
import com.apps.mainpage.forecast.HumidityWidget;
import com.apps.mainpage.forecast.LowHighWidget;
import com.apps.util.ViewIdGenerator;
import com.seltevex.germanyweather.R;

public class TileWidget extends FrameLayout {
    /**
     * Pixel size of one grid cell; both start at 0, so until a caller sets them the tile's size
     * comes only from gaps, padding and extras.
     */
    public int cellWidth = 0;
    public int cellHeight = 0;
    private GraphOptions tile;
    private RelativeLayout rootView;
    private RelativeLayout fragmentHolder;
    private BaseWidget fragment;
    private FragmentActivity activity;
    private int widthCells;
    private int heightCells;
    private int widgetId;
    /**
     * Pixel gap between adjacent cells; a span of n cells contains n - 1 gaps.
     */
    public int gap;
    private boolean enabled;
    private LayoutInflater inflater;
    private LayoutParams layoutParams;
    /**
     * When 0 or positive it is added to the collapsed width; a negative value is instead
     * subtracted from the expanded width (see getRealWidth).
     */
    private int extraWidth;
    private boolean visibleOnScreen;
    /**
     * Guards setVisibleOnScreen so the fragment is attached at most once per tile.
     */
    private boolean contentLoaded;
    /**
     * Field initializers run after the super(host) call, so getContext() already returns the host
     * here; the metrics are used to convert the 23 dp padding in getRealHeight.
     */
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    public TileWidget(FragmentActivity host, GraphOptions options) {
        super(host);
        widthCells = 1;
        heightCells = 1;
        widgetId = 0;
        gap = 0;
        enabled = true;
        extraWidth = 0;
        visibleOnScreen = false;
        contentLoaded = false;
        tile = options;
        // The span in cells comes from the tile type, e.g. a 2x1 type gives widthCells 2 and
        // heightCells 1.
        setWidgetwidth(tile.getType().getWidth());
        setWidgetHeight(tile.getType().getHeight());
        initView(host);
    }

    private void initView(FragmentActivity host) {
        activity = host;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (tile.getType()) {
            case CITY_HIGH_LOW_TEMPERATURE:
                break;
            default:
                break;
        }

        try {
            // The inflated root becomes this frame's child, and its inner holder later receives
            // the fragment through a FragmentTransaction.
            rootView = (RelativeLayout) inflater.inflate(R.layout.item_home_widget_fragment, null);
            fragmentHolder = (RelativeLayout) rootView.findViewById(R.id.tile_fragment_holder);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        addView(rootView);
    }

    private void updateLayoutParams() {
        // Rebuilt on each call so the params match the current width and height rules.
        layoutParams = new LayoutParams(getRealWidth(), getRealHeight());
        setLayoutParams(layoutParams);
    }

    public boolean hasFragment() {
        return fragment != null;
    }

    public int getCollapsedWidth() {
        // Example: widthCells 2, cellWidth 100 and gap 10 give 2*100 + 10*1 = 210.
        return (widthCells * cellWidth) + gap * (getWidgetwidth() - 1);
    }

    public int getExpandedWidth() {
        // Only the cell part is doubled, not the gaps: with the same numbers, 2*100*2 + 10 = 410.
        return (widthCells * cellWidth) * 2 + gap * (getWidgetwidth() - 1);
    }

    public int getRealHeight() {
        // 23 dp converted to pixels for the current density, e.g. 46 px at density 2; it is added
        // only when a fragment is present.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, metrics);
        if (fragment != null) {
            // With a fragment, the cell height grows by the fragment's own extra height plus the
            // padding; e.g. 1 cell of 150, gap 10, extra 0 and padding 46 give 196.
            return (heightCells * cellHeight) + gap * (getWidgetHeight() - 1) + fragment.getExtraHeight() + padding;
        } else {
            return (heightCells * cellHeight) + gap * (getWidgetHeight() - 1);
        }
    }

    public int getRealWidth() {
        // There are three cases. An expanded fragment with extraWidth 0 uses the expanded width
        // plus the fragment's own extra. A negative extraWidth trims the expanded width. Otherwise
        // the collapsed width plus extraWidth is used.
        if (fragment != null && fragment.isExpanded() && extraWidth == 0) {
            return getExpandedWidth() + fragment.getExtraWidth();
        } else if (extraWidth < 0) {
            return getExpandedWidth() + extraWidth;
        }
        return (widthCells * cellWidth) + gap * (getWidgetwidth() - 1) + extraWidth;
    }

    public GraphOptions getTile() {
        return tile;
    }

    public int getWidgetHeight() {
        return heightCells;
    }

    public int getWidgetid() {
        return widgetId;
    }

    public int getWidgetwidth() {
        return widthCells;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The fragment is removed from the activity's fragment manager once its container view
        // leaves the window; any exception from the transaction is caught and ignored.
        if (fragment != null) {
            try {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child is placed at the origin with the computed size, whatever bounds were passed
        // in, and then the params are refreshed to match.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, getRealWidth(), getRealHeight());
        }
        updateLayoutParams();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame measures itself first; each child is then measured exactly to that size so the
        // inflated root fills the tile.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.layout(0, 0, getRealWidth(), getRealHeight());
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setEnable(boolean value) {
        if (value != enabled) {
            enabled = value;
        }
    }

    /**
     * Only the first call attaches the fragment; later calls just record the flag.
     */
    public void setVisibleOnScreen(boolean value) {
        visibleOnScreen = value;
        if (!contentLoaded) {
            attachFragment();
            contentLoaded = true;
        }
    }

    public void setWidgetHeight(int value) {
        heightCells = value;
    }

    public void setWidgetid(int value) {
        if (value != widgetId) {
            widgetId = value;
        }
    }

    public void setWidgetwidth(int value) {
        widthCells = value;
    }

    public void attachFragment() {
        if (fragmentHolder != null) {
            // A freshly generated id gives each tile's holder its own container id, so
            // transaction.add places the fragment in this tile's holder rather than in another
            // tile inflated from the same layout.
            fragmentHolder.setId(ViewIdGenerator.generate());
            // Types without a case leave fragment unset, so nothing is added and the tile keeps
            // its fragment-less size.
            switch (tile.getType()) {
                case CITY_HIGH_LOW_TEMPERATURE:
                    fragment = new LowHighWidget();
                    break;
                case HOURLY:
                    fragment = new HourlyForecastFragment();
                    break;
                case HUMIDITY:
                    fragment = new HumidityWidget();
                    break;
            }

            if (fragment != null) {
                Bundle args = new Bundle();
                args.putString("KEY_CITY_NAME", tile.getCityName());
                args.putInt("KEY_CITY_ID", tile.getCityId());
                args.putString("KEY_CITY_DISPLAYED_NAME", tile.getCityDisplayedName());
                args.putInt("KEY_WIDGET_ID", tile.getWidgetId());
                args.putBoolean("KEY_WIDGET_IS_DEFAULT", tile.isDefault());
                args.putBoolean("KEY_WIDGET_IS_MODIFIABLE", tile.isModifiable());
                args.putBoolean("KEY_WIDGET_IS_CLICABLE", tile.isClickable());
                args.putBoolean("KEY_WIDGET_IS_CITY", tile.isCity());
                args.putString("KEY_WIDGET_TYPE", tile.getWidgetType());
                // Extras are put after the fixed keys, each value cast to String, so an extra with
                // the same name as a fixed key replaces it.
                for (String key :
                        tile.getExtras().keySet()) {
                    args.putString(key, (String) tile.getExtras().get(key));
                }
                fragment.setArguments(args);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(fragmentHolder.getId(), fragment);
                transaction.commit();
            }
        }
        // Runs even when no holder or fragment exists; with a fragment, the height now includes
        // its extra height and the padding.
        updateLayoutParams();
    }

}
