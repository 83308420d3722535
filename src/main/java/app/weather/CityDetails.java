/*
 * Plain data holder for one city: name, country, coordinates, timezone, region and a temperature
 * range. The defaults are cityId -1, minTemp 15, maxTemp 30, and empty country, state and
 * timezone. city and region start as null.
 */
package app.weather;

public class CityDetails {
	private float latitude;
	private float longitude;
	private String country = "";
	private int cityId = -1;
	private String city;
	private String state = "";
	private double minTemp = 15;
	private double maxTemp = 30;
	private String timezone = "";
	private boolean favorite = false;
	private String region;

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setMaxTemp(double maxTemp) {
		this.maxTemp = maxTemp;
	}

	public String getCountry() {
		return country;
	}

	public int getCityId() {
		return cityId;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	/**
	 * With no timezone it returns only the city and a separator, so "Berlin" gives "Berlin - ".
	 * Otherwise it joins city, timezone and region with " - ", and a region never set prints as
	 * "null".
	 */
	@Override
	public String toString() {
		if (timezone == null || timezone.equals("")) {
			return city + " - ";
		}
		return city + " - " + timezone + " - " + region;
	}

	public void setMinTemp(double minTemp) {
		this.minTemp = minTemp;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
