package com.apps.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Dashboard grid of TileWidgets, COLUMNS square cells wide. Tiles are placed in order, left to
 * right, starting a new row when a tile does not fit. A tile attaches its fragment once it shows
 * in the scroll view.
 */
public class TableauDeBordView extends ViewGroup implements ViewTreeObserver.OnScrollChangedListener {
    private static final int COLUMNS = 2;
    private ScrollView scrollView;
    private int gap;

    public TableauDeBordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels, used both between cells and between rows.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
            getResources().getDisplayMetrics());
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
    }

    public void clearWidgets() {
        removeAllViews();
    }

    public void addWidget(TileWidget tile) {
        addView(tile);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Two columns share the width minus one gap. A width of 1080 px with a 21 px gap gives
        // cells of (1080 - 21) / 2 = 529 px.
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            TileWidget tile = (TileWidget) getChildAt(i);
            // Cell size and gap are set before the tile's real size is read for measuring.
            tile.cellWidth = cell;
            tile.cellHeight = cell;
            tile.gap = gap;
            tile.measure(MeasureSpec.makeMeasureSpec(tile.getRealWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tile.getRealHeight(), MeasureSpec.EXACTLY));
        }
        // The height comes from a dry run of the same placement used in onLayout, so the measured
        // and laid-out heights agree.
        setMeasuredDimension(width, placeTiles(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTiles(r - l, true);
        // Visibility is checked right after layout, so tiles already in view show without any
        // scroll.
        onScrollChanged();
    }

    /**
     * Walks the tiles in grid order, laying them out when asked, and returns the grid height.
     */
    private int placeTiles(int width, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            TileWidget tile = (TileWidget) getChildAt(i);
            // The x > 0 test puts a tile wider than the view alone on its row, rather than leaving
            // an empty row above it.
            if (x > 0 && x + tile.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                tile.layout(x, y, x + tile.getMeasuredWidth(), y + tile.getMeasuredHeight());
            }
            x += tile.getMeasuredWidth() + gap;
            // A row is as tall as its tallest tile.
            rowHeight = Math.max(rowHeight, tile.getMeasuredHeight());
        }
        // No gap is added after the last row; an empty grid gives a height of 0.
        return y + rowHeight;
    }

    /**
     * Tiles whose top lies above the bottom of the scroll view's visible area are shown.
     */
    @Override
    public void onScrollChanged() {
        // setScrollView must be called before the first layout, or scrollView is null here.
        // Subtracting getTop converts the visible bottom into this view's coordinates.
        int bottom = scrollView.getScrollY() + scrollView.getHeight() - getTop();
        for (int i = 0; i < getChildCount(); i++) {
            TileWidget tile = (TileWidget) getChildAt(i);
            if (tile.getTop() < bottom) {
                // Tiles are only switched on here, so a shown tile stays shown after scrolling
                // away.
                tile.setVisibleOnScreen(true);
            }
        }
    }
}
