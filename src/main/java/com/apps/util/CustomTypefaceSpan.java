/*
 * Forces the given Typeface onto the paint both when text is measured and when it is drawn; the
 * family name only goes to the superclass.
 */
package com.apps.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with the given Typeface, like com.seltevex.CustomTypefaceSpan2.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
	private Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(this.typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(this.typeface);
	}
}
