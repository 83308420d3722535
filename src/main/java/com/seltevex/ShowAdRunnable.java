/*
 * Runnable that posts AdLoadRunnable to MainActivity's UI thread, where the interstitial is
 * loaded.
 */
package com.seltevex;

class ShowAdRunnable implements Runnable {
	final MainActivity activity;

	ShowAdRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public void run() {
		this.activity.runOnUiThread(new AdLoadRunnable(this));
	}
}
