/*
 * Click handler that selects the morning period on the circle menu only when morning is not
 * already selected.
 */
package com.apps.views;

import android.view.View;

import app.weather.DayPeriod;

class MorningClickListener implements View.OnClickListener {

	final CircleMenuView menuView;

	MorningClickListener(CircleMenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View v) {
		if (!menuView.isSelected(DayPeriod.MORNING)) {
			menuView.select(DayPeriod.MORNING);
		}
	}
}
