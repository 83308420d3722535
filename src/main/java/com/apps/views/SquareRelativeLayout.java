package com.apps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that stays square.
 */
public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	// the width spec is used for both dimensions so the layout stays square
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec twice makes the height follow the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

}
