/*
 * Refreshes the main screen from the shared AppState. The constructor registers the presenter as
 * an update listener. run, the UpdateListener method, rereads the model to set the city title and
 * to show the day-detail pager scrolled to the current day, or hide it when no day is selected. It
 * also tracks the active day period. The view passed in must contain the city label and the detail
 * pager.
 */
package com.seltevex;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.weather.AppState;
import app.weather.DayPeriod;
import app.weather.ForecastController;
import app.weather.ForecastDay;
import app.weather.UpdateListener;
import com.apps.util.ServiceLocator;
import com.seltevex.germanyweather.R;

import java.util.ArrayList;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class WeatherViewPresenter implements UpdateListener {
	/**
	 * Last period seen by run; it starts as MORNING, so a first model period of MORNING does not
	 * count as a change.
	 */
	private    DayPeriod currentPeriod = DayPeriod.MORNING;


	private  boolean refreshing = false;
	private View rootView;
	private Animation growAnimation;
	private Animation fadeAnimation;
	private   AppState weatherModel;
	private  ArrayList<TextView> dayLabels;

	/**
	 * Needs a ServiceLocator entry under the ForecastController class name, and that entry must
	 * supply a main activity for loading the animations.
	 */
	public WeatherViewPresenter(View v) {
		super();
		this.rootView = v;
		dayLabels = new ArrayList<TextView>();

		ServiceLocator l = ServiceLocator.INSTANCE;
		weatherModel = (AppState) l.get(ForecastController.class.getName());
		// After this call the model holds a reference to the presenter.
		weatherModel.addUpdateListener(this);
		growAnimation = AnimationUtils.loadAnimation(weatherModel.getMainActivity(), R.anim.grow_from_center);
		fadeAnimation = AnimationUtils.loadAnimation(weatherModel.getMainActivity(), R.anim.fadout_to_center);

	}



	@Override
	public void run() {
	 
		weatherModel.getTimeZone();

		weatherModel.getSelectedMarker();

		final    ForecastDay day = weatherModel.getCurrentDay();


		TextView headerTV = (TextView) rootView.findViewById(R.id.main_city_name);
		headerTV.setText( weatherModel.getDisplayedCity());

		if (!day.equals(ForecastDay.NONE)) {
			SwipeView sv = (SwipeView)  rootView.findViewById(R.id.detailed_day_data_window);
			sv.setVisibility(View.VISIBLE);
			// The page index comes from dayIndexOf; for example, DAY_THREE scrolls to page 2.
			sv.smoothScrollToPage(dayIndexOf(day));
			sv.invalidate();

			
		} else {
			// NONE means no day is selected, so the pager is removed from the layout.
			rootView.findViewById(R.id.detailed_day_data_window).setVisibility(View.GONE);
		}
		weatherModel.getDayView(weatherModel.getSelectedPeriod());

		Direction dx = weatherModel.getAdapter();
		if (!dx.equals(Direction.NONE)) {
		}
		DayPeriod p = weatherModel.getPeriodFor(weatherModel.getSelectedPeriod());
		// currentPeriod changes only when the model reports a period different from the last one
		// seen.
		if (p != currentPeriod) {
			currentPeriod = weatherModel.getPeriodFor(weatherModel.getSelectedPeriod());
			DayPeriod ppp= currentPeriod;
			if (ppp.equals(DayPeriod.NIGHT)) {

		 
			} else if (ppp.equals(DayPeriod.EVENING)) {
			 
			} else {
		 
			}
		}

	 
	}
	/**
	 * Maps forecast days to zero-based pager pages, from DAY_ONE at 0 to DAY_SEVEN at 6; NONE and
	 * any other value fall back to 0.
	 */
	private int dayIndexOf(ForecastDay day) {
		switch(day) {
			case NONE:
			case DAY_ONE:
				return 0;
			case DAY_TWO:
				return 1;
			case DAY_THREE:
				return 2;
			case DAY_FOUR:
				return 3;
			case DAY_FIVE:
				return 4;
			case DAY_SIX:
				return 5;
			case DAY_SEVEN:
				return 6;
			default:
				return 0;
		}
	}

}
