package com.valnerio.android;

import com.valnerio.callback.Callback;

/** "是" to setting up a security question: MiBao in question-choice mode. */
class MiBaoOpenCallback implements Callback {
	final MoreTopHandler handler;

	MiBaoOpenCallback(MoreTopHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int which, Object data) {
		// Only choice 1 acts; any other choice leaves mode unchanged.
		if (which == 1) {
			// Set before launching, so mode is already 2 when MiBao starts.
			MiBao.mode = 2;
			Tool.launchActivity(handler.activity, MiBao.class);
		}
	}
}
