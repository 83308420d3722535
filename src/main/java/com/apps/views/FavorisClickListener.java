/*
 * Click handler that asks the main activity of the layout's controller to show the favorites.
 */
package com.apps.views;

import android.view.View;

class FavorisClickListener implements View.OnClickListener {

	final FavorisLayout layout;

	FavorisClickListener(FavorisLayout container) {
		layout = container;
	}

	@Override
	public void onClick(View v) {
		layout.weatherController.getMainActivity().showFavorites();
	}
}
