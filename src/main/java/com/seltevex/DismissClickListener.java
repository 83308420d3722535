/*
 * Click handler that closes MainActivity's popupDialog; the clicked view plays no part.
 */
package com.seltevex;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MainActivity activity;

	DismissClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void onClick(View view) {
		this.activity.popupDialog.dismiss();
	}
}
