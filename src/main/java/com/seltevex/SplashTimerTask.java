/*
 * TimerTask for the splash timeout that forwards to SplashTimeoutRunnable through runOnUiThread,
 * so the activity's flags and views change on the main thread.
 */
package com.seltevex;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask{
	final SplashActivity activity;
	SplashTimerTask(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void run() {
		activity.runOnUiThread(new SplashTimeoutRunnable(this));
	}
	}
