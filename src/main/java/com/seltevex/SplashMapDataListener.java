package com.seltevex;

import android.util.Log;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.managers.MapData;
import com.apps.util.ServiceLocator;

/**
 * Loads forecast data from the document's "data" JSON and then decides whether the main screen can
 * open.
 */
class SplashMapDataListener implements b.b.b.b.h.c_2<com.google.firebase.firestore.h> {
	final SplashActivity activity;
	SplashMapDataListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void a(b.b.b.b.h.h<com.google.firebase.firestore.h> task) {
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if (task.e()) {
			com.google.firebase.firestore.h document = task.b();
			if (document.b()!= null) {
				String str = (String)document.b().get("data");
				MapData data = new b.b.g.p().a(str, MapData.class);
				activity.storeForecasts(data);
				Log.d("Firestore", document.c() + " Firestore=> " + str);
				hostInstance.setLoggedIn(true);
				activity.firestoreDone = true;

				// Opens the main screen once nothing is running and each ad network has failed or
				// is not loaded or ready. A reached timeout or a forced load overrides these
				// checks.
				if((!activity.mainStarted
						&& !activity.adShown
						&& (activity.useFstServer || !hostInstance.isLoaded())
						&& (activity.consentRequired || !hostInstance.isReady()))
						|| activity.timeoutReached
						|| activity.forceLoad)
				{
					activity.startMainActivity();
				}
			}
		}
		else
		{
			Log.w("", "Error getting documents.", task.a());
			// Marked done even on failure so that later steps are not left waiting for it.
			activity.firestoreDone = true;
			hostInstance.setLoggedIn(false);
		}
	}
}
