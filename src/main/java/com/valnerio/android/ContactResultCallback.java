package com.valnerio.android;

import com.valnerio.callback.Callback;

class ContactResultCallback implements Callback {
	final Look_Contact activity;
	ContactResultCallback(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onResult(int state, Object obj) {
		// Broadcasts page code 3 only in state 1 and when the message contains "余额".
		if (state == 1) {
			if (Data.resultMsg != null && Data.resultMsg.indexOf("余额") > -1) {
				Tool.sendPageBroadcast(activity, 3);
			}
		}
	}
}
