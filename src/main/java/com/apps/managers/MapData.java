/*
 * Gson model of one map's payload; MapFrame looks one up by name and reads its Alarm list. It
 * holds alert texts and an alert level, a list of Forecast entries, the map's name, orientation,
 * country, date, icon and resource URL, and several hour values. Every field is exposed and bound
 * by @SerializedName to a lowercase JSON key, and every accessor stores or returns the value
 * unchanged.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapData {

	/**
	 * Left null when the JSON lacks alarms; getAlarms returns this list itself, not a copy, so a
	 * caller's changes alter this object.
	 */
	@Expose
	@SerializedName("alarms")
	private List<Alarm> alarms = null;
	@Expose
	@SerializedName("alert")
	private String alert;
	@Expose
	@SerializedName("alertbriefdescription")
	private String alertbriefdescription;
	@Expose
	@SerializedName("alertbrieftitle")
	private String alertbrieftitle;
	/**
	 * A missing int key leaves 0, so an absent alert level reads the same as a level of 0.
	 */
	@Expose
	@SerializedName("alertlevel")
	private int alertlevel;
	@Expose
	@SerializedName("country")
	private String country;
	@Expose
	@SerializedName("date")
	private String date;
	/**
	 * Like hour, these ints are stored as read with no range check and default to 0 when their key
	 * is missing.
	 */
	@Expose
	@SerializedName("eveninghour")
	private int eveninghour;
	/**
	 * Null when the key is absent, as with alarms.
	 */
	@Expose
	@SerializedName("forecasts")
	private List<Forecast> forecasts = null;
	@Expose
	@SerializedName("hour")
	private int hour;
	@Expose
	@SerializedName("icon")
	private String icon;
	@Expose
	@SerializedName("mapname")
	private String mapname;
	@Expose
	@SerializedName("maporientation")
	private String maporientation;
	@Expose
	@SerializedName("morninghour")
	private int morninghour;
	@Expose
	@SerializedName("nighthour")
	private int nighthour;
	@Expose
	@SerializedName("noonhour")
	private int noonhour;
	@Expose
	@SerializedName("resourceurl")
	private String resourceurl;

	public List<Alarm> getAlarms() {
		return alarms;
	}

	public String getAlert() {
		return alert;
	}

	public String getAlertbriefdescription() {
		return alertbriefdescription;
	}

	public String getAlertbrieftitle() {
		return alertbrieftitle;
	}

	public int getAlertlevel() {
		return alertlevel;
	}

	public String getCountry() {
		return country;
	}

	public String getDate() {
		return date;
	}

	public int getEveninghour() {
		return eveninghour;
	}

	public List<Forecast> getForecasts() {
		return forecasts;
	}

	public int getHour() {
		return hour;
	}

	public String getIcon() {
		return icon;
	}

	public String getMapname() {
		return mapname;
	}

	public String getMaporientation() {
		return maporientation;
	}

	public int getMorninghour() {
		return morninghour;
	}

	public int getNighthour() {
		return nighthour;
	}

	public int getNoonhour() {
		return noonhour;
	}

	public String getResourceurl() {
		return resourceurl;
	}

	public void setAlarms(List<Alarm> alarms) {
		this.alarms = alarms;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setAlertbriefdescription(String alertbriefdescription) {
		this.alertbriefdescription = alertbriefdescription;
	}

	public void setAlertbrieftitle(String alertbrieftitle) {
		this.alertbrieftitle = alertbrieftitle;
	}

	public void setAlertlevel(int alertlevel) {
		this.alertlevel = alertlevel;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEveninghour(int eveninghour) {
		this.eveninghour = eveninghour;
	}

	public void setForecasts(List<Forecast> forecasts) {
		this.forecasts = forecasts;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMapname(String mapname) {
		this.mapname = mapname;
	}

	public void setMaporientation(String maporientation) {
		this.maporientation = maporientation;
	}

	public void setMorninghour(int morninghour) {
		this.morninghour = morninghour;
	}

	public void setNighthour(int nighthour) {
		this.nighthour = nighthour;
	}

	public void setNoonhour(int noonhour) {
		this.noonhour = noonhour;
	}

	public void setResourceurl(String resourceurl) {
		this.resourceurl = resourceurl;
	}
}
