package com.apps.util;

import android.util.SparseIntArray;

import com.seltevex.germanyweather.R;

/**
 * Temperature (°C) to the badge drawn behind a city's value on the map: blue below 0, green
 * below 10, yellow below 20, orange below 30, red from 30 on.
 */
public class IconResources {
	public static final SparseIntArray ICONS = new SparseIntArray();

	static {
		// Keys cover -50..60 only; SparseIntArray.get gives 0 for anything outside unless the
		// caller passes a default.
		for (int t = -50; t <= 60; t++) {
			if (t < 0)
				ICONS.put(t, R.drawable.badge_blue);
			else if (t < 10)
				ICONS.put(t, R.drawable.badge_green);
			else if (t < 20)
				ICONS.put(t, R.drawable.badge_yellow);
			else if (t < 30)
				ICONS.put(t, R.drawable.badge_orange);
			else
				ICONS.put(t, R.drawable.badge_red);
		}
	}
}
