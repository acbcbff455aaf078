/*
 * When the result is 1, opens DialQQList with FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing
 * instance and finishes any activities above it.
 */
package com.valnerio.android;

import android.content.Intent;

import com.valnerio.callback.Callback;

class OpenQQListCallback implements Callback {
	final MoreTopHandler handler;

	OpenQQListCallback(MoreTopHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			Intent intent = new Intent(handler.activity, DialQQList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			handler.activity.startActivity(intent);
		}
	}
}
