/*
 * Message handler for MainActivity that clears the first-run setting.
 */
package com.seltevex;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {
	final MainActivity activity;

	SyncHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void handleMessage(Message message) {
		// Codes 0 and 1 give the same result; any other code is ignored.
		switch (message.what) {
			case 0:
				this.activity.settings.setFirstRun(false);
				return;
			case 1:
				this.activity.settings.setFirstRun(false);
				return;
		}
	}
}
