package com.seltevex;

import android.app.Activity;
import android.os.Bundle;

import app.weather.ui.CountrySelectFragment;

import com.apps.mainpage.GraphOptions;

/**
 * Hosts the city choice for a home-screen tile. The extra "widgetnumber" names the tile to change;
 * without it the choice makes a new tile.
 */
public class UpdateWidgetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, so the fragment's second argument is false and a new tile is
		// made; negative numbers do the same.
		int widgetNumber = getIntent().getIntExtra("widgetnumber", 0);
		GraphOptions config = new GraphOptions();
		config.setWidgetNumber(widgetNumber);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new CountrySelectFragment(config, widgetNumber > 0)).commit();
	}
}
