/*
 * Receives the parsed map configuration for CountrySelectFragment, converts each continent into a
 * city group in the fragment's groups list, and asks the fragment to redraw.
 */
package app.weather.ui;

import android.view.View;

import app.weather.CityGroup;
import app.weather.City;
import app.weather.Continent;
import app.weather.MapConfig;

import com.koushikdutta.async.future.FutureCallback;
import com.seltevex.germanyweather.R;

import java.util.ArrayList;

class MapConfigCallback implements FutureCallback<MapConfig> {
    final CountrySelectFragment owner;

    MapConfigCallback(CountrySelectFragment countrySelectFragment) {
        owner = countrySelectFragment;
    }

    @Override
    public void onCompleted(Exception ex, MapConfig mapAppConfig) {
        // On error only the spinner is hidden; groups keeps its previous value and run() is not
        // called.
        if(ex != null) {
            owner.rootView.findViewById(R.id.search_progressbar).setVisibility(View.INVISIBLE);
            return;
        }
        // A new list replaces groups, so each successful response fully replaces earlier results,
        // keeping continent and city order.
        owner.groups = new ArrayList<CityGroup>();
        for (Continent continent : mapAppConfig.getMaps()) {
            ArrayList<City> cities = new ArrayList<City>();
            for (City cityItem : continent.getCities()) {
                cities.add(cityItem);
            }
            CityGroup group = new CityGroup();
            group.setName(continent.getContinent());
            group.setCities(cities);
            owner.groups.add(group);
        }
        owner.run();
    }

}
