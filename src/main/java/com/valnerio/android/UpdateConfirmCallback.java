/*
 * When the result is 1, starts downloading from the downloadUrl that MoreTopHandler parsed and
 * checked in its update case.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpdateConfirmCallback implements Callback {
	final MoreTopHandler handler;

	UpdateConfirmCallback(MoreTopHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			handler.activity.downloadApk(handler.activity.downloadUrl);
		}

	}
}
