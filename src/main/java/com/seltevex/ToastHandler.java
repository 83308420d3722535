/*
 * Reports the progress and results of a MainActivity operation. Code 0 shows an error toast, code
 * 1 records the current time and shows a note, and code 2 updates the progress dialog text. Codes
 * 0 and 1 also close the dialog if it is showing.
 */
package com.seltevex;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Date;

class ToastHandler extends Handler {
	final MainActivity activity;

	ToastHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void handleMessage(Message message) {
		String note;
		switch (message.what) {
			case 0:
				// message.obj must be a String for every handled code.
				note = (String) message.obj;
				Toast.makeText(this.activity, "Error: " + note, Toast.LENGTH_LONG).show();
				if (this.activity.progressDialog.isShowing())
					this.activity.progressDialog.dismiss();
				return;
			case 1:
				note = (String) message.obj;
				Date lastRefreshTiem = new Date();
				// The current time in epoch milliseconds is stored through setRefreshInterval.
				this.activity.settings.setRefreshInterval(lastRefreshTiem.getTime());
				Toast.makeText(this.activity, note, Toast.LENGTH_LONG).show();
				if (this.activity.progressDialog.isShowing())
					this.activity.progressDialog.dismiss();
				return;
			case 2:
				// Status text changes only while the dialog is still showing.
				if (this.activity.progressDialog.isShowing()) {
					String status = (String) message.obj;
					this.activity.progressDialog.setMessage(status);
				}
				return;
		}
	}
}
