package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one city's forecast: the city, its place on the country map (x and y as
 * fractions of the map's width and height) and its dated entries. Coordinates stay raw strings.
 */
public class Forecast {

	/**
	 * Null when the JSON has no "data" key, so callers check before iterating.
	 */
	@Expose
	@SerializedName("cityid")
	private int cityid;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("latitude")
	private String latitude;
	@Expose
	@SerializedName("longitude")
	private String longitude;
	@Expose
	@SerializedName("gmtlag")
	private int gmtlag;
	/**
	 * x and y are the map position; SplashActivity.storeForecasts copies them onto the marker's
	 * alpha and rotation.
	 */
	@Expose
	@SerializedName("x")
	private float x;
	@Expose
	@SerializedName("y")
	private float y;
	@Expose
	@SerializedName("data")
	private List<Datum> data = null;

	public int getCityid() {
		return cityid;
	}

	public String getName() {
		return name;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getGmtlag() {
		return gmtlag;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public List<Datum> getData() {
		return data;
	}
}
