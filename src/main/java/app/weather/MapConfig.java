/*
 * Gson-bound holder for the list of Continent objects under key "maps".
 */
package app.weather;

import java.util.List;

public class MapConfig {
	public List<Continent> getMaps() {
		return maps;
	}

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("maps")
	private List<Continent> maps;
}
