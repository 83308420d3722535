/*
 * Gson type token for Forecasts that also holds a layout reference.
 */
package com.apps.views;

import com.apps.managers.Forecasts;

class ForecastsLoader extends com.google.gson.reflect.TypeToken<Forecasts> {

	final FavorisLayout layout;

	ForecastsLoader(FavorisLayout container) {
		layout = container;
	}
}
