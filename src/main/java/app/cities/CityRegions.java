/*
 * Holds city and region names built in the constructor: a flat list of cities and a map from each
 * region name to the cities under it. A third map, from city to region, starts empty and is filled
 * one pair at a time by addCityRegion.
 */
package app.cities;

import java.util.ArrayList;
import java.util.HashMap;

public class CityRegions{
	/**
	 * An ArrayList keeps insertion order and duplicates, so a name added twice, such as Jerada or
	 * Kenitra, appears twice in the list.
	 */
	private ArrayList<String> cities = new ArrayList<String>();
    /**
     * Keys are region names, and each value array lists cities in the order given; for example,
     * Rabat maps to five entries, starting with Temara.
     */
    private HashMap<String,String[]> regionCities = new HashMap<String,String[]>();
    /**
     * Keyed by city name; the constructor leaves it empty, and only addCityRegion adds entries.
     */
    private HashMap<String,String> cityRegions = new HashMap<String,String>();
    public CityRegions(){
    	cities.add("Bouarfa");
    	cities.add("Jerada");
    	cities.add("Taourirt");
    	cities.add("Jerada");
    	cities.add("Debdou");
    	cities.add("Taounate");
    	cities.add("Guercif");
    	cities.add("Figuig");
    	cities.add("Beni tajjite");
    	cities.add("El menzel");
    	cities.add("Sefrou");
    	cities.add("Missour");
    	cities.add("Tata");
    	cities.add("Erfoud");
    	cities.add("Rissani");
    	cities.add("Azrou");
    	cities.add("El hajeb");
    	cities.add("Mrirt");
    	cities.add("Chefchaouen");
    	cities.add("Sidi Kacem");
    	cities.add("Oualidia");
    	cities.add("Chichaoua");
    	cities.add("Ben Guerir");
    	cities.add("Settat");
    	cities.add("Kenitra");
    	cities.add("Tarfaya");
    	cities.add("Laayoune");
    	cities.add("Assa");
    	cities.add("Kenitra");
    	cities.add("Sale");
    	cities.add("Temara");
    	cities.add("Tamesna");
    	cities.add("Skhirat");
    	
    	regionCities.put("El aioun", new String[]{"Taourirt","Jerada","Debdou"});
        regionCities.put("Taza", new String[]{"Taounate","Guercif"});
        regionCities.put("Bechar", new String[]{"Figuig","Bouarfa"});
        regionCities.put("Errachidia", new String[]{"Beni Tajjite","Erfoud","Rissani"});
        regionCities.put("Fes", new String[]{"El menzel","Sefrou"});
        regionCities.put("Midelt", new String[]{"Missour"});
        regionCities.put("Guelmim", new String[]{"Tata","Assa"});
        regionCities.put("Boulemane", new String[]{"Azrou"});
        regionCities.put("Meknes", new String[]{"El hajeb","Sidi Kacem"});
        regionCities.put("Tetouan", new String[]{"Chefchaouen"});
        regionCities.put("Safi", new String[]{"Oualidia"});
        regionCities.put("Marrakech", new String[]{"Chichaoua"});
        regionCities.put("Youssoufia", new String[]{"Beni guerir","Settat"});
        regionCities.put("Khenifra", new String[]{"Mrirt"});
        regionCities.put("Boujdour", new String[]{"Laayoune","Tarfaya"});
        regionCities.put("Rabat", new String[]{"Temara","Kenitra","Sale","Tamesna","Skhirat"});
    }
    /**
     * A city that is added again replaces its earlier region, because HashMap.put keeps one value
     * per key; HashMap also accepts null keys and values.
     */
    public void addCityRegion(String city, String region){
    	cityRegions.put(city, region);
    }
	
}
