/*
 * Click handler that opens MainActivity's alert map, then closes the popup dialog.
 */
package com.seltevex;

import android.view.View;

class ShowAndDismissListener implements View.OnClickListener {
	final MainActivity activity;

	ShowAndDismissListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void onClick(View view) {
		this.activity.showAlertMap();
		this.activity.popupDialog.dismiss();
	}
}
