/*
 * Receives the result of the POST started in AlertFragment.onCreateView and routes it to the
 * fragment.
 */
package app.alert;

import app.weather.AppState;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

class ArticleLoadListener implements FutureCallback<JsonArray>{
	final AppState settings;
	final AlertFragment fragment;
	ArticleLoadListener(final AlertFragment fragment, 
			final AppState settings){
		this.fragment = fragment;
		this.settings = settings;
	}

	@Override
	public void onCompleted(Exception e, JsonArray article) {	
	    // If the request fails or returns null, the array from AppState's getCurrentCities is
	    // shown; if that is null, the Firestore path through fetchAlerts is tried instead.
	    if(e != null || article == null){
	    	//request failed, show the last saved article if any.
	    	if(settings.getCurrentCities() == null){
	    		fragment.fetchAlerts();
	    	}
		    	else{			    		
	    		fragment.showArticle(settings.getCurrentCities());
	    	}
		    // Stops the spinner here too, since fetchAlerts may read nothing and never reach
		    // showArticle.
		    if(fragment.getActivity() != null) fragment.getActivity().setProgressBarIndeterminateVisibility(false);
		}
		else{
		   fragment.showArticle(article);
		}
	}
}
