package com.valnerio.android;

import com.valnerio.callback.Callback;

/** "是" to setting up a security question: MiBao in question-choice mode. */
class MiBaoOpenCallback implements Callback {
	final MoreTopHandler handler;

	MiBaoOpenCallback(MoreTopHandler p1) {
		handler = p1;
	}

	@Override
	public void onResult(int retFlag, Object obj) {
		if (retFlag == 1) {
			MiBao.mode = 2;
			Tool.launchActivity(handler.activity, MiBao.class);
		}
	}
}
