/*
 * Builds a dashboard of three graph tiles for the city currently held in the shared AppState.
 * onCreateView inflates the layout, links the dashboard to its scroll view, turns on the
 * activity's progress indicator, and either hides or loads the article banner. Each onResume then
 * calls loadGraphs, which rebuilds the tiles and turns the indicator off. AppState is fetched from
 * the ServiceLocator under the ForecastController class name, in both places where it is needed.
 * onCreateView must have run before loadGraphs, because it assigns dashboardView; Android calls
 * onCreateView before onResume.
 */
package app.graphs;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.weather.ForecastController;
import app.weather.AppState;

import com.apps.mainpage.TableauDeBordView;
import com.apps.mainpage.GraphOptions;
import com.apps.mainpage.GraphType;
import com.apps.mainpage.TileWidget;
import com.apps.util.ServiceLocator;
import com.google.android.gms.ads.AdView;
import com.seltevex.germanyweather.R;

public class GraphsFragment extends Fragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {
	private ScrollView scrollView;
	/**
	 * Assigned in onCreateView and used by loadGraphs, so it is null until the view has been
	 * created.
	 */
	private TableauDeBordView dashboardView;
    View rootView;

	public GraphsFragment() {
	}

	/**
	 * Rebuilds the dashboard from the AppState city on every resume: temperature high/low, hourly,
	 * then humidity, added in that order.
	 */
	private void loadGraphs() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        AppState appState = (AppState) serviceLocator
                .getService(ForecastController.class.getName());
		// Removes the tiles left from an earlier resume, so that each rebuild shows only the three
		// tiles added below.
		dashboardView.clearWidgets();

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(appState.getMainActivity());
		String favoriteCity = prefs.getString("germanydisplayedfavoriscity",
				"Berlin");

		// Each tile gets its own GraphOptions object. The three differ only in graph type, and
		// each takes the city id as tab index and the displayed city name as user name.
		GraphOptions options = new GraphOptions();
		options.setEnabled(true);
		options.setGraphType(GraphType.CITY_HIGH_LOW_TEMPERATURE.getValue());
		options.setTabIndex(appState.getCityId());
		options.setUserName(appState.getDisplayedCity());

		TileWidget box = new TileWidget(appState.getMainActivity(), options);
		dashboardView.addWidget(box);

		options = new GraphOptions();
		options.setEnabled(true);
		options.setGraphType(GraphType.HOURLY.getValue());
		options.setTabIndex(appState.getCityId());
		options.setUserName(appState.getDisplayedCity());
		box = new TileWidget(appState.getMainActivity(), options);
		dashboardView.addWidget(box);

		options = new GraphOptions();
		options.setEnabled(true);
		options.setGraphType(GraphType.HUMIDITY.getValue());
		options.setTabIndex(appState.getCityId());
		options.setUserName(appState.getDisplayedCity());
		box = new TileWidget(appState.getMainActivity(), options);
		dashboardView.addWidget(box);
		// Asks for a redraw once all three tiles have been added.
		dashboardView.invalidate();
		// Ends the progress indication that onCreateView turned on, after the tiles are in place.
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Shown from view creation until loadGraphs finishes in onResume.
		this.getActivity().setProgressBarIndeterminateVisibility(
				true);

		rootView = inflater.inflate(R.layout.graphs_advanced_layout,
				container, false);

		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		AdView mAdView = (AdView) rootView.findViewById(R.id.admainmap);
		dashboardView = (TableauDeBordView) rootView
				.findViewById(R.id.vgv);
		// The dashboard is given the enclosing ScrollView from the same inflated layout.
		dashboardView.setScrollView(this.scrollView);

		AdView adView = (AdView) rootView
				.findViewById(R.id.adarticle);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // Same ServiceLocator lookup as in loadGraphs; the result is cast to AppState.
        AppState appState = (AppState) serviceLocator
                .getService(ForecastController.class.getName());
		// With banners turned off the article ad view is collapsed with GONE, so it takes no
		// layout space and no request is made.
		if (!appState.isBannersEnabled()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.loadAd(appState.getAdRequest());
		}
        return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadGraphs();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	}

}
