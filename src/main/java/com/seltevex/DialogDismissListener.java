/*
 * Button handler for an alert dialog that closes the dialog it belongs to, whichever button was
 * pressed.
 */
package com.seltevex;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DialogDismissListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
