/*
 * Decodes drawable resources into bitmaps and keeps them in a static map keyed by resource id, so
 * later requests for the same id return the same Bitmap object.
 */
package com.apps.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import app.weather.AppState;
import app.weather.ForecastController;

import com.apps.util.ServiceLocator;

import java.util.HashMap;

public final class BitmapCache {

	private static HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>(100);
	private static Bitmap cachedBitmap;

	public static final Bitmap getBitmap(int resourceId) {

		cachedBitmap = cache.get(resourceId);
		if (cachedBitmap == null) {
			ServiceLocator locator = ServiceLocator.INSTANCE;
			AppState weatherController = (AppState) locator.getService(ForecastController.class.getName());
			Resources resources = weatherController.getMainActivity().getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding at the default density with scaling turned off keeps the bitmap at its
			// pixel size on every screen. A null result is stored, but it is decoded again on the
			// next call.
			options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
			options.inScaled = false;
			cachedBitmap = BitmapFactory.decodeResource(resources, resourceId, options);
			cache.put(resourceId, cachedBitmap);
		}

		return cachedBitmap;

	}

}
