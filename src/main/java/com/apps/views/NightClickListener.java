/*
 * Click handler that selects the night period on the circle menu, skipping the call when night is
 * already the selected period.
 */
package com.apps.views;

import android.view.View;

import app.weather.DayPeriod;

class NightClickListener implements View.OnClickListener {

	final CircleMenuView menuView;

	NightClickListener(CircleMenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View v) {
		if (!menuView.isSelected(DayPeriod.NIGHT)) {// vérifie si l'état slt n'est
													// pas affiché
			menuView.select(DayPeriod.NIGHT);
		}
	}
}
