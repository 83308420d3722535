/*
 * Handles the POST to the fallback host, which is sent after the Firestore read failed. Success
 * stores the forecasts and applies the same start-main test as the other loaders. Failure flags
 * the load as failed and calls loadFirestoreIfEnabled.
 */
package com.seltevex;

import app.weather.AppState;
import com.apps.managers.MapData;
import com.koushikdutta.async.future.FutureCallback;

class FirestoreFallbackCallback implements FutureCallback<MapData> {
	final FirestoreListener outer;
	/**
	 * The AppState passed in by FirestoreListener; this callback updates its login flag.
	 */
	final AppState weather;

	FirestoreFallbackCallback(FirestoreListener firestoreListener, AppState appState) {
		this.outer = firestoreListener;
		this.weather = appState;
	}

	@Override
	public void onCompleted(Exception e, MapData result) {
		if (e != null || result == null) {
			this.weather.setLoggedIn(false);
			this.outer.owner.activity.loadFailed = true;
			this.outer.owner.activity.loadFirestoreIfEnabled();
			return;
		}
		this.outer.owner.activity.storeForecasts(result);
		this.weather.setLoggedIn(true);
		// Opens main when main hasn't started, no ad was shown, and each ad network has either
		// failed or its AppState check is false; timeoutReached or forceLoad open it regardless.
		if ((!this.outer.owner.activity.mainStarted
				&& !this.outer.owner.activity.adShown
				&& (this.outer.owner.activity.admobFailed || !this.weather.isLoaded())
				&& (this.outer.owner.activity.facebookFailed || !this.weather.isAdEnabled()))
				|| this.outer.owner.activity.timeoutReached || this.outer.owner.activity.forceLoad)
			this.outer.owner.activity.startMainActivity();
	}
}
