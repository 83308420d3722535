package com.seltevex;

import app.weather.AdConfig;
import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.util.ServiceLocator;

/**
 * Parses the "data" field of the fetched document as JSON into AdConfig and stores it. A failed
 * task or a missing document is ignored.
 */
class SplashRemoteConfigListener implements b.b.b.b.h.c_2<com.google.firebase.firestore.h> {
	final SplashActivity activity;
	SplashRemoteConfigListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}
	@Override
	public void a(b.b.b.b.h.h<com.google.firebase.firestore.h> task)
	{
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		AppState hostInstance = (AppState) ServiceLocator.getService(ForecastController.class.getName());
		if (task.e()) {
			com.google.firebase.firestore.h document = task.b();
			// A null b() means the document does not exist.
			if (document.b()!= null) {
				String str = (String)document.b().get("data");
				AdConfig config = new b.b.g.p().a(str, AdConfig.class);
				activity.storeSettings(config, hostInstance);
			}
		}
	}
}
