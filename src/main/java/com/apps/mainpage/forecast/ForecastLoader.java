package com.apps.mainpage.forecast;

import com.apps.managers.Forecasts;

// type token describing the forecast response
class ForecastLoader extends com.google.gson.reflect.TypeToken<Forecasts> {
	
	final LowHighWidget widget;

	ForecastLoader(LowHighWidget widget) {
		this.widget = widget;
	}
	
}
