/*
 * Span that draws and measures text in a typeface loaded from an asset path. It keeps up to 12
 * typefaces in a static LRU cache shared by all instances, so spans with the same path reuse one
 * Typeface.
 */
package com.seltevex;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan2 extends MetricAffectingSpan {
	private static androidx.collection.LruCache<String, Typeface> typefaceCache = new androidx.collection.LruCache<>(12);

	private Typeface typeface;

	public CustomTypefaceSpan2(Context context, String fontPath) {
		this.typeface = typefaceCache.get(fontPath);
		if (this.typeface == null) {
			// On a cache miss the font file is read from the application assets, and the result is
			// cached under the same path.
			this.typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontPath);
			typefaceCache.put(fontPath, this.typeface);
		}
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(this.typeface);
		paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		// Measuring uses the same typeface and subpixel flag as drawing, so measured widths match
		// the drawn text.
		paint.setTypeface(this.typeface);
		paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
