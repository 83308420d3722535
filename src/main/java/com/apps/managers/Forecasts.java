package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a list of city forecasts, under the same key as MapData.
 */
public class Forecasts {

	/**
	 * Null when the JSON has no "forecasts" key.
	 */
	@Expose
	@SerializedName("forecasts")
	private List<Forecast> forecasts = null;

	public List<Forecast> getForecasts() {
		return forecasts;
	}
}
