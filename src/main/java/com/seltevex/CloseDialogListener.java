/*
 * Click handler that dismisses MainActivity's shared popup dialog, whichever view was clicked.
 */
package com.seltevex;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final MainActivity activity;

	CloseDialogListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void onClick(View view) {
		this.activity.popupDialog.dismiss();
	}
}
