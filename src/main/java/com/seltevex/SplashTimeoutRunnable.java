/*
 * Runs on the UI thread when the splash timer fires. It sets timeoutReached and starts the main
 * activity unless one has started or an ad is showing.
 */
package com.seltevex;

class SplashTimeoutRunnable implements Runnable {
	final SplashTimerTask task;
	SplashTimeoutRunnable(SplashTimerTask splashTimerTask) {
		task = splashTimerTask;
	}
	@Override
	public void run() {
		// Set before the check so that a later Firestore completion still starts the main activity
		// while an ad is showing.
		task.activity.timeoutReached = true;
		if(!task.activity.mainStarted && !task.activity.adShown) {task.activity.startMainActivity();}
	}
	}
