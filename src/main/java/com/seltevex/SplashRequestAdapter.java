/*
 * Gson TypeToken for MapData that also holds the splash activity; it adds no behavior of its own.
 */
package com.seltevex;

import com.apps.managers.MapData;

class SplashRequestAdapter extends com.google.gson.reflect.TypeToken<MapData> {
	final SplashActivity activity;
	SplashRequestAdapter(SplashActivity splashActivity) {
		super();
		activity = splashActivity;
	}
}
