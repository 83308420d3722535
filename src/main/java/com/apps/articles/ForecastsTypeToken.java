/*
 * Gson TypeToken for Forecasts that also holds a reference to its WeatherDetailFragment.
 */
package com.apps.articles;

import com.apps.managers.Forecasts;
import com.google.gson.reflect.TypeToken;

class ForecastsTypeToken extends TypeToken<Forecasts> {
	final WeatherDetailFragment owner;

	ForecastsTypeToken(WeatherDetailFragment owner) {
		this.owner = owner;
	}
}
