/*
 * Image view that tints its drawable from a ColorStateList, picking the colour that matches the
 * current drawable state. The list comes from the drawerIconTint XML attribute in the
 * attribute-taking constructors, or from setColorFilter(ColorStateList). drawableStateChanged then
 * reapplies the matching colour whenever the state changes, but only for a stateful list.
 */
package com.apps.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seltevex.germanyweather.R;

/**
 * An {@link ImageView} that supports tint
 * ColorStateList for different states of the
 * drawable resource.
 *
 */

public class DrawerIconView extends ImageView {
    private ColorStateList tintColors;

    public DrawerIconView(Context context) {
        super(context);
    }

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        final TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.DrawerIconView);
        tintColors = attributeArray.getColorStateList(R.styleable.DrawerIconView_drawerIconTint);
        attributeArray.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The null check covers the one-argument constructor, which reads no attributes and leaves
        // the list unset until setColorFilter is called with one.
        if (tintColors != null && tintColors.isStateful()) {
            this.refreshTint();
        }
    }

    public void setColorFilter(ColorStateList tintColors) {
        this.tintColors = tintColors;
        super.setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
    }

    public DrawerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public DrawerIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void refreshTint() {
        // Calls the int overload inherited from ImageView, not the ColorStateList one above, so
        // the stored list stays in place.
        this.setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
    }
}
