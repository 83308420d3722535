package com.seltevex;

import com.apps.managers.MapData;
import com.google.gson.reflect.TypeToken;

/**
 *  Type token for reading the fallback server response as MapData.
 */
class FirestoreFallbackAdapter extends TypeToken<MapData> {
	final FirestoreListener listener;

	/**
	 * Subclassing TypeToken keeps the MapData type available at runtime for parsing.
	 */
	FirestoreFallbackAdapter(FirestoreListener firestoreListener) {
		this.listener = firestoreListener;
	}
}
