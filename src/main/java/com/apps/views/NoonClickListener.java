/*
 * Click handler that selects the noon period on the circle menu only when noon is not already
 * selected.
 */
package com.apps.views;

import android.view.View;

import app.weather.DayPeriod;

class NoonClickListener implements View.OnClickListener {

	final CircleMenuView menuView;

	NoonClickListener(CircleMenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View v) {
		if (!menuView.isSelected(DayPeriod.NOON)) {
			menuView.select(DayPeriod.NOON);
		}
	}
}
