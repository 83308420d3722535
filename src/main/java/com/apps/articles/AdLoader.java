package com.apps.articles;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list's ad views in the order they were registered, loads each one on the main thread
 * and tells the listeners when one has loaded.
 */
public class AdLoader extends AdUpdateRegistry {

	final String tag = AdLoader.class.getCanonicalName();

	private final List<AdView> adViews = new ArrayList<AdView>();

	public AdLoader(Context context) {
		// Only a weak reference is held, so the loader does not keep the context alive.
		contextRef = new WeakReference<Context>(context);
	}

	public void register(AdView adView) {
		// Registration order sets the index that getAd uses.
		adViews.add(adView);
		adView.setAdListener(new AdLoadListener(this, adView));
	}

	public void load(AdView adView) {
		// Posting to the main looper lets load be called from any thread. The load runs later, not
		// inside this call.
		new Handler(Looper.getMainLooper()).post(new AdLoadRunnable(this, adView));
	}

	public Object getAd(int index) {
		// An index past the end gives null instead of throwing; a negative index still throws.
		return index < adViews.size() ? adViews.get(index) : null;
	}

	void onAdLoaded(AdView adView) {
		// Every loaded ad notifies all listeners, whichever view loaded.
		notifyListeners();
	}
}
