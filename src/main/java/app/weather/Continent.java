package app.weather;

import java.util.List;

/**
 * A continent with its city list from the JSON "list" key; the list stays null if the key is
 * absent.
 */
public class Continent {

    @b.b.g.a.a_2
    @b.b.g.a.c_2("continent")
    private String continent;
    @b.b.g.a.a_2
    @b.b.g.a.c_2("list")
    private List<City> cities = null;

    public String getContinent() {
        return continent;
    }

    public List<City> getCities() {
        return cities;
    }

}
