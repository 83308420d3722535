package com.seltevex;

import com.apps.managers.MapData;

/**
 * Keeps a reference to the splash activity for the load callback.
 */
class SplashLoadTask extends com.google.gson.reflect.TypeToken<MapData> {
	final SplashActivity activity;
	SplashLoadTask(SplashActivity splashActivity) {
		super();
		activity = splashActivity;
	}
}
