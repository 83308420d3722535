/*
 * Click handler that selects the evening period on the circle menu only when evening is not
 * already selected.
 */
package com.apps.views;

import android.view.View;

import app.weather.DayPeriod;

class EveningClickListener implements View.OnClickListener {

	final CircleMenuView menuView;

	EveningClickListener(CircleMenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View v) {
		if (!menuView.isSelected(DayPeriod.EVENING)) {
			menuView.select(DayPeriod.EVENING);
		}
	}
}
