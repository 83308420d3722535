/*
 * Handles the end of the Firestore read that AlertFragment.fetchAlerts starts. On success it
 * parses the document's "data" string field as a JSON array and passes it to showArticle; on
 * failure it only logs a warning.
 */
package app.alert;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.firebase.firestore.DocumentSnapshot;

class AlertFetchListener implements com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>{
	final AlertFragment fragment;
	AlertFetchListener(final AlertFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onComplete(com.google.android.gms.tasks.Task<DocumentSnapshot> task) {
		if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // A document with no data gives null here, and nothing is shown.
            if(document.getData() != null){
              String json = (String)document.getData().get("data");
               JsonArray article = new Gson().fromJson(json, JsonArray.class);
               fragment.showArticle(article);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
        }
	}
}
