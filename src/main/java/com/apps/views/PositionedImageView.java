package com.apps.views;

import android.content.Context;

/**
 * Image view whose x/y accessors read and write its own fields, not the view's translation.
 */
public class PositionedImageView extends androidx.appcompat.widget.AppCompatImageView {

	// position kept apart from the view's own placement
	private float positionX;
	private float positionY;

	public PositionedImageView(Context context) {
		super(context);
	}
	
	/**
	 * The view is still drawn where layout and translation put it; these accessors only read and
	 * write the two fields, both 0 until set.
	 */
	@Override
	public float getX() {		
		return this.positionX;
	}
	
	@Override
	public float getY() {		
		return this.positionY;
	}
		
	@Override
	public void setX(float x) {
		positionX = x;
	}
	
	@Override
	public void setY(float y) {
		positionY = y;
	}

}
