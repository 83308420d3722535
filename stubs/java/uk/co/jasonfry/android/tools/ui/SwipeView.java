// Stand-in for jasonfry android-tools' SwipeView (not served here): a horizontal pager whose pages
// are its children (kept in an inner LinearLayout, each page as wide as the view). A swipe snaps to
// the nearest whole page; page changes go to the OnPageChangedListener and the PageControl.
package uk.co.jasonfry.android.tools.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {
    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }

    private final LinearLayout pages;
    private int currentPage;
    private PageControl pageControl;
    private OnPageChangedListener onPageChangedListener;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        super.addView(pages, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Children (also those of the layout XML) become pages. */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        pages.addView(child, params);
    }

    @Override
    public void removeViews(int start, int count) {
        pages.removeViews(start, count);
    }

    public int getPageCount() {
        return pages.getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) scrollTo(currentPage * getWidth(), 0);
    }

    /** A swipe ends by snapping to a page (onTouchEvent), not by a fling. */
    @Override
    public void fling(int velocityX) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            smoothScrollToPage((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
        }
        return handled;
    }

    public void scrollToPage(int page) {
        setPage(page);
        scrollTo(page * getWidth(), 0);
    }

    public void smoothScrollToPage(int page) {
        setPage(page);
        // Not laid out yet (e.g. while GONE): onLayout scrolls to the page once the width is known.
        if (getWidth() > 0) ObjectAnimator.ofInt(this, "scrollX", page * getWidth()).start();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        pageControl.setPageCount(pages.getChildCount());
        pageControl.setCurrentPage(currentPage);
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    private void setPage(int page) {
        int oldPage = currentPage;
        currentPage = page;
        if (pageControl != null) pageControl.setCurrentPage(page);
        if (onPageChangedListener != null && oldPage != page) onPageChangedListener.onPageChanged(oldPage, page);
    }
}
