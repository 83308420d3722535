/*
 * Abstract base for ad loaders. It keeps the ChangeListener list, which notifyListeners calls in
 * registration order, along with a failed-load counter, a weak context reference and ad unit ids.
 * getAdRequest builds nothing itself; it returns the request of the AppState registered in
 * ServiceLocator.
 */
package com.apps.articles;

import android.content.Context;

import com.apps.util.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.weather.AppState;
import app.weather.ForecastController;

public abstract class AdUpdateRegistry {

	protected int adWidth;

	/**
	 * Incremented by AdLoadListener on each failed load.
	 */
	protected int failedLoadCount;

	private final String logTag = AdUpdateRegistry.class.getCanonicalName();

	protected List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	/**
	 * A weak reference to the context
	 */
	protected WeakReference<Context> contextRef = new WeakReference<Context>(null);

	protected ArrayList<String> adUnitIds = new ArrayList<String>();


	/**
	 * A listener invoked via call back when the data associated with the UI changes.
	 *
	 */
	public interface ChangeListener {
		public void onChanged();
	}

	public synchronized void addListener(ChangeListener listener) {
		listeners.add(listener);		
	}
	
	protected void notifyListeners() {
		
		for (ChangeListener listener : listeners) {
			listener.onChanged();
		}
	}	

	
	protected synchronized com.google.android.gms.ads.AdRequest getAdRequest() {
		ServiceLocator locator = ServiceLocator.instance;
		// The key is the ForecastController class name, and the registered object must be an
		// AppState.
		AppState appState = (AppState) ServiceLocator.get(ForecastController.class.getName());
		return appState.getAdRequest();
	}
}
