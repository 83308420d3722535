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

		if (task.e()) {
			DocumentSnapshot d = task.b();
			if (d.b() != null) {
				String data = (String) d.b().get("data");
				MapData result=new Gson().fromJson(data,MapData.class);


				owner.activity.storeForecasts(result);
				Log.d("Firestore", d.c() + " Firestore=> " + data);
				appstate.setLoggedIn(true);
				owner.activity.firestoreDone=true;

				if((!owner.activity.mainStarted&&  !owner.activity.adShown&&   ((owner.activity.useFstServer ||  !appstate.isLoaded()) && ( owner.activity.consentRequired || !appstate.isReady())) )|| owner.activity.timeoutReached ||owner.activity.forceLoad) {
					owner.activity.startMainActivity();
				}
			}
		} else {
			Log.w("", "Error getting documents.", task.a());
			owner.activity.firestoreDone=true;
			appstate.setLoggedIn(false);
			if(!"".equals(owner.fallbackHost)){
				b.c.b.b.o builder  = Ion.with(MeteoMaroc.getAppContext());

				builder.a("POST", "http://" + owner.fallbackHost + "/api/indexstore.php");

				b.c.b.b.r request = (b.c.b.b.d_2) builder;
				request.a(10000);

				b.c.b.b.s requestParams = (b.c.b.b.d_2) request;
				requestParams.a(owner.params);

				b.c.b.b.i requestHandle = (b.c.b.b.i) requestParams;
				requestHandle.a(new FirestoreFallbackAdapter(this)).a(new WeatherLoadCallback2(this,appstate));
			}

		}
	}
}
