package com.valnerio.android;

import com.valnerio.callback.Callback;

/**
 * Callback for the confirmation shown by SmsSendCallback. Every result is ignored.
 */
class EmptyCallback implements Callback {
	final SmsSendCallback owner;

	EmptyCallback(SmsSendCallback callback) {
		owner = callback;
	}

	@Override
	public void onResult(int which, Object obj) {
	}
}
