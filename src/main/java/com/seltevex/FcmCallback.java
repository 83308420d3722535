/*
 * Completion callback for a string request from MyFcmListenerService; it takes no action on the
 * exception or on the result.
 */
package com.seltevex;

import com.koushikdutta.async.future.FutureCallback;

class FcmCallback implements FutureCallback<String> {
	final MyFcmListenerService service;

	FcmCallback(MyFcmListenerService fcmListenerService) {
		this.service = fcmListenerService;
	}

	@Override
	public void onCompleted(Exception e, String result) {
	}
}
