package com.valnerio.android;

import com.valnerio.callback.Callback;

class EmptyCallback implements Callback {
	final SmsSendCallback owner;

	EmptyCallback(SmsSendCallback smssendcallback2) {
		owner = smssendcallback2;
	}

	@Override
	public void onResult(int which, Object obj) {
	}
}
