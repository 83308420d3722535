/*
 * Handles the search box in MainActivity. A submitted query hides the keyboard, logs a menu
 * selection, shows a CitySearchFragment for the query in the content frame, updates the title and
 * clears the search box.
 */
package com.seltevex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import app.weather.TrackingEvent;
import app.weather.ui.CitySearchFragment;
import com.seltevex.germanyweather.R;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	final MainActivity activity;

	final SearchView searchView;

	SearchQueryListener(MainActivity act, SearchView searchV) {
		this.activity = act;
		this.searchView = searchV;
	}

	public boolean onQueryTextSubmit(String q) {
		View v = this.activity.getCurrentFocus();
		// With no focused view there is no window token, so the keyboard step is skipped.
		if (v != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		this.activity.settings.countEvents(TrackingEvent.MENU_SELECTION);
		CitySearchFragment searchFragment = CitySearchFragment.newInstance(q);
		this.activity.fragmentManager.beginTransaction().replace(R.id.content_frame, searchFragment).commit();
		this.activity.currentTitle = this.activity.getString(R.string.drawer_options_city_title);
		// Clearing the query, the pressed state and the focus resets the box for the next search.
		this.searchView.setQuery("", false);
		this.searchView.setPressed(false);
		this.searchView.clearFocus();
		// Returning true marks the submit as handled, so SearchView takes no default action.
		return true;
	}

	public boolean onQueryTextChange(String newText) {
		// Text changes are consumed without any live filtering.
		return true;
	}
}
