/*
 * Handles the Firestore read that RequestCallback starts after the primary server fails. If the
 * document has data, its "data" field is parsed from JSON into MapData, stored through
 * SplashActivity, and may open the main screen. A failed read or an empty document instead POSTs
 * the original parameters to the fallback host, and FirestoreFallbackCallback handles that reply.
 * firestoreDone is set on both paths.
 */
package com.seltevex;

import android.util.Log;

import app.weather.AppState;
import app.weather.ForecastController;
import com.apps.managers.MapData;
import com.apps.util.ServiceLocator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

class FirestoreListener implements OnCompleteListener<DocumentSnapshot> {
	final RequestCallback owner;

	FirestoreListener(RequestCallback requestCallback) {
		this.owner = requestCallback;
	}

	@Override
	public void onComplete(Task<DocumentSnapshot> task) {
		ServiceLocator l = ServiceLocator.INSTANCE;
		AppState appstate = (AppState) l.get(ForecastController.class.getName());

		// isSuccessful is checked first, so getResult is read only from a successful task.
		if (task.isSuccessful() && task.getResult().getData() != null) {
			DocumentSnapshot document = task.getResult();
			if (document.getData() != null) {
				// The field is expected to hold a JSON string, which Gson turns into MapData.
				String data = (String) document.getData().get("data");
				MapData result=new Gson().fromJson(data,MapData.class);


				owner.activity.storeForecasts(result);
				Log.d("Firestore", document.getId() + " Firestore=> " + data);
				appstate.setLoggedIn(true);
				// Marked done once the read has produced forecasts; the failure branch sets it
				// too.
				owner.activity.firestoreDone=true;

				// Example: with mainStarted and adShown false, admobFailed true and isAdEnabled
				// false, main opens; timeoutReached or forceLoad alone also open it.
				if((!owner.activity.mainStarted&&  !owner.activity.adShown&&   ((owner.activity.admobFailed ||  !appstate.isLoaded()) && ( owner.activity.facebookFailed || !appstate.isAdEnabled())) )|| owner.activity.timeoutReached ||owner.activity.forceLoad) {
					owner.activity.startMainActivity();
				}
			}
		} else {
			Log.w("", "Error getting documents.", task.getException());
			owner.activity.firestoreDone=true;
			appstate.setLoggedIn(false);
			// The fallback POST is sent only when fallbackHost is non-empty; otherwise the failure
			// ends here with login set to false.
			if(!"".equals(owner.fallbackHost)){
				com.koushikdutta.ion.builder.LoadBuilder builder  = Ion.with(MeteoMaroc.getAppContext());

				builder.load("POST", "http://" + owner.fallbackHost + "/api/indexstore.php");

				// Ion's builder object implements each stage interface, so the casts move it
				// through the load, timeout, body and response stages in order.
				com.koushikdutta.ion.builder.RequestBuilder request = (com.koushikdutta.ion.builder.Builders.Any.B) builder;
				// The timeout is in milliseconds, so 10000 is ten seconds.
				request.setTimeout(10000);

				com.koushikdutta.ion.builder.UrlEncodedBuilder requestParams = (com.koushikdutta.ion.builder.Builders.Any.B) request;
				requestParams.setBodyParameters(owner.params);

				com.koushikdutta.ion.builder.FutureBuilder requestHandle = (com.koushikdutta.ion.builder.FutureBuilder) requestParams;
				requestHandle.as(new FirestoreFallbackAdapter(this)).setCallback(new FirestoreFallbackCallback(this,appstate));
			}

		}
	}
}
