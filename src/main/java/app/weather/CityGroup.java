/*
 * Mutable holder pairing a group name with a list of City objects; setCities stores the given list
 * reference, not a copy.
 */
package app.weather;

import java.util.ArrayList;

public class CityGroup {

    private String name;
    private ArrayList<City> cities;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
