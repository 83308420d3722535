// Stand-in for jasonfry android-tools' PageControl (not served here): a row of dots, one per page of
// the SwipeView it is given to, the current page's dot drawn with the active drawable.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageControl extends LinearLayout {
    private int pageCount;
    private int currentPage;
    private int indicatorSize;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        showDots();
    }

    public void setActiveDrawable(Drawable activeDrawable) {
        this.activeDrawable = activeDrawable;
        showDots();
    }

    public void setInactiveDrawable(Drawable inactiveDrawable) {
        this.inactiveDrawable = inactiveDrawable;
        showDots();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        showDots();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        showDots();
    }

    private void showDots() {
        removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setBackground(i == currentPage ? activeDrawable : inactiveDrawable);
            LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
            params.setMargins(indicatorSize / 2, 0, indicatorSize / 2, 0);
            addView(dot, params);
        }
    }
}
