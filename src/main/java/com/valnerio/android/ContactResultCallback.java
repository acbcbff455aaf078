package com.valnerio.android;

import com.valnerio.callback.Callback;

class ContactResultCallback implements Callback {
	final Look_Contact activity;
	ContactResultCallback(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onResult(int which, Object data) {
		// Broadcasts page code 3 only for which 1 and when the message contains "余额".
		if (which == 1) {
			if (Data.resultMsg != null && Data.resultMsg.indexOf("余额") > -1) {
				Tool.sendPageBroadcast(activity, 3);
			}
		}
	}
}
