/*
 * Gson type token that has the request read its response as a String.
 */
package com.seltevex;

import com.google.gson.reflect.TypeToken;

class FcmRetryAdapter extends TypeToken<String> {
	final MyFcmListenerService service;

	FcmRetryAdapter(MyFcmListenerService fcmListenerService) {
		this.service = fcmListenerService;
	}
}
