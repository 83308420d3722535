/*
 * Gson model for one continent entry: its name comes from "continent" and its cities from "list";
 * cities stays null when that key is absent.
 */
package app.weather;

import java.util.List;

public class Continent {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("continent")
    private String continent;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("list")
    private List<City> cities = null;

    public String getContinent() {
        return continent;
    }

    public List<City> getCities() {
        return cities;
    }

}
