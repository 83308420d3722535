package com.apps.articles;

import com.apps.managers.Forecasts;
import com.google.gson.reflect.TypeToken;

class ForecastsRequest extends TypeToken<Forecasts> {
	final WeatherDetailFragment owner;

	ForecastsRequest(WeatherDetailFragment owner) {
		this.owner = owner;
	}
}
