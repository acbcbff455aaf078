/*
 * Dialog callback used after a list reply without '#'. When which is 1, it makes the owner's
 * progress view visible, if there is one.
 */
package com.valnerio.android;

import android.view.View;

import com.valnerio.callback.Callback;

class DialQQListProgressCallback implements Callback {
	final DialQQListHandler handler;

	DialQQListProgressCallback(DialQQListHandler _handler) {
		this.handler = _handler;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			if (handler.owner.progressView != null) {
				handler.owner.progressView.setVisibility(View.VISIBLE);
			}
		}
	}
}
