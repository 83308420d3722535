/*
 * Reads the ad-settings document, parses its "data" string field as JSON into AdConfig, and passes
 * it with AppState to the splash activity's storeSettings. A failed read or a missing document
 * does nothing, and no splash flags are changed.
 */
package com.seltevex;

import app.weather.AdConfig;
import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;

class SplashRemoteConfigListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {
	final SplashActivity activity;
	SplashRemoteConfigListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task)
	{
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if (task.isSuccessful()) {
			com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
			if (document.getData()!= null) {
				String json = (String)document.getData().get("data");
				AdConfig config = new com.google.gson.Gson().fromJson(json, AdConfig.class);
				activity.storeSettings(config, hostInstance);
			}
		}
	}
}
