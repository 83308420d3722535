package app.alert;

import android.util.Log;

import b.b.g.p;
import b.b.g.r;

import com.google.firebase.firestore.h;

/**
 * Turns a fetched Firestore document into an article by parsing its "data" field as JSON, then
 * shows it on the fragment.
 */
class AlertFetchListener implements b.b.b.b.h.c_2<h>{
	final AlertFragment fragment;
	AlertFetchListener(final AlertFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void a(b.b.b.b.h.h<h> task) {
		if (task.e()) {
            h document = task.b();
            if(document.b() != null){
              String json = (String)document.b().get("data");
               r article = new p().a(json, r.class);
               fragment.showArticle(article);
            }
        } else {
            // A failed task is only logged; the progress indicator is not cleared on this path.
            Log.w("", "Error getting documents.", task.a());
        }
	}
}
