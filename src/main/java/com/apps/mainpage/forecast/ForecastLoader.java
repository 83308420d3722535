package com.apps.mainpage.forecast;

import com.apps.managers.Forecasts;

// type token describing the forecast response
class ForecastLoader extends b.b.g.c.a_2<Forecasts> {
	
	final LowHighWidget widget;

	ForecastLoader(LowHighWidget widget) {
		this.widget = widget;
	}
	
}
