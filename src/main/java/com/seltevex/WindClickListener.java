/*
 * Switches the main fragment's map to the wind display mode, logs the choice as a map-mode
 * selection and highlights the wind menu icon.
 */
package com.seltevex;

import android.view.View;

import app.weather.TrackingEvent;
import com.apps.views.DisplayMode;
import com.seltevex.germanyweather.R;

class WindClickListener implements View.OnClickListener {
	 final MainActivity.MainFragment fragment;

	WindClickListener(MainActivity.MainFragment mainFragment) {
		this.fragment = mainFragment;
	}

	public void onClick(View view) {
		// setWeatherIcons runs first, so the selected image set below is the last change made to
		// this icon.
		this.fragment.setWeatherIcons();
		this.fragment.settings.countEvents(TrackingEvent.MAP_MODE_SELECTION);
		this.fragment.settings.setMapView(DisplayMode.WIND);
		this.fragment.windMenuIcon.setImageResource(R.drawable.windicon50_selected);
	}
}
