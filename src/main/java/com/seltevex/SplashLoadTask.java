package com.seltevex;

import com.apps.managers.MapData;

/**
 * Keeps a reference to the splash activity for the load callback.
 */
class SplashLoadTask extends b.b.g.c.a_2<MapData> {
	final SplashActivity activity;
	SplashLoadTask(SplashActivity splashActivity) {
		super();
		activity = splashActivity;
	}
}
