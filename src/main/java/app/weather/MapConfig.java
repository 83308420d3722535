package app.weather;

import java.util.List;

public class MapConfig {
	public List<Continent> getMaps() {
		return maps;
	}

	@b.b.g.a.a_2
	@b.b.g.a.c_2("maps")
	private List<Continent> maps;
}
