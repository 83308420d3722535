/*
 * Plain holder of one tile's or widget's settings, with several setters and getters that alias the
 * same field. getType turns the stored int into a GraphType by position; for example, 1 gives
 * HOURLY. A widget number of 0 marks a default, non-modifiable entry, and a cityId of 0 means no
 * city.
 */
package com.apps.mainpage;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one tile or home-screen widget, saved with Gson in the pref widget&lt;N&gt;. Dashboard
 * tiles have widget number 0.
 */
public class GraphOptions {
    private boolean enabled;
    /**
     * Position in GraphType.values(); any value outside 0..2 makes getType throw.
     */
    private int graphType;
    private int cityId;
    private String cityName;
    private int widgetNumber;
    /**
     * setExtras replaces this map, and getExtras hands out the stored map itself.
     */
    private HashMap<String, String> extras = new HashMap<String, String>();
    private long createdAt;
    private long updatedAt;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGraphType(int graphType) {
        this.graphType = graphType;
    }

    public GraphType getType() {
        return GraphType.values()[graphType];
    }

    public String getWidgetType() {
        return getType().name();
    }

    /**
     * Writes cityId despite its name.
     */
    public void setTabIndex(int cityId) {
        this.cityId = cityId;
    }

    public void setCityId(String cityId) {
        // "42" gives 42; non-numeric text throws NumberFormatException.
        this.cityId = Integer.parseInt(cityId);
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Writes the same cityName field as setCityName.
     */
    public void setUserName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityDisplayedName() {
        return cityName;
    }

    public void setWidgetNumber(int widgetNumber) {
        this.widgetNumber = widgetNumber;
    }

    public int getWidgetNumber() {
        return widgetNumber;
    }

    public int getWidgetId() {
        return widgetNumber;
    }

    public boolean isDefault() {
        return widgetNumber == 0;
    }

    public boolean isModifiable() {
        return !isDefault();
    }

    public boolean isClickable() {
        return enabled;
    }

    public boolean isCity() {
        return cityId != 0;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Both return the clock at call time, not createdAt or updatedAt.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
