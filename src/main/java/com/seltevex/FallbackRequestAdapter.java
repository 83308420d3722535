package com.seltevex;

import com.apps.managers.MapData;
import com.google.gson.reflect.TypeToken;

/**
 *  Type token for reading the server response as MapData.
 */
class FallbackRequestAdapter extends TypeToken<MapData> {
	final RequestCallback owner;

	/**
	 * Subclassing TypeToken keeps the MapData type available at runtime for parsing.
	 */
	FallbackRequestAdapter(RequestCallback requestCallback) {
		this.owner = requestCallback;
	}
}
