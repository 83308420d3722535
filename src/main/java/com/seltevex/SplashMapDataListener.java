/*
 * Handles the Firestore read of forecast data for the splash activity. It parses the document's
 * "data" string field as JSON into MapData and passes it to storeForecasts. It then marks the user
 * logged in and sets firestoreDone. It starts the main activity when no ad is pending or a timeout
 * or forced load has occurred. A failed read or a missing document sets firestoreDone and
 * logged-out state but starts nothing.
 */
package com.seltevex;

import android.util.Log;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.managers.MapData;
import com.apps.util.ServiceLocator;

class SplashMapDataListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {
	final SplashActivity activity;
	SplashMapDataListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		// A successful read of a missing document has null data, so it takes the failure branch
		// and logs the user out.
		if (task.isSuccessful() && task.getResult().getData() != null) {
			com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
			if (document.getData()!= null) {
				String json = (String)document.getData().get("data");
				MapData data = new com.google.gson.Gson().fromJson(json, MapData.class);
				activity.storeForecasts(data);
				Log.d("Firestore", document.getId() + " Firestore=> " + json);
				hostInstance.setLoggedIn(true);
				activity.firestoreDone = true;

				// timeoutReached or forceLoad alone starts the main activity, bypassing even
				// mainStarted. Otherwise each ad network must have failed or be switched off:
				// AdMob through isLoaded, Facebook through isAdEnabled.
				if((!activity.mainStarted
						&& !activity.adShown
						&& (activity.admobFailed || !hostInstance.isLoaded())
						&& (activity.facebookFailed || !hostInstance.isAdEnabled()))
						|| activity.timeoutReached
						|| activity.forceLoad)
				{
					activity.startMainActivity();
				}
			}
		}
		else
		{
			Log.w("", "Error getting documents.", task.getException());
			// This branch does not start the main activity; that is left to the ad listeners or
			// the timeout runnable.
			activity.firestoreDone = true;
			hostInstance.setLoggedIn(false);
		}
	}
}
