package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpdateConfirmCallback implements Callback {
	final MoreTopHandler handler;

	UpdateConfirmCallback(MoreTopHandler p1) {
		handler = p1;
	}

	@Override
	public void onResult(int retFlag, Object obj) {
		if (retFlag == 1) {
			handler.activity.downloadApk(handler.activity.downloadUrl);
		}

	}
}
