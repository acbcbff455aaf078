package com.valnerio.android;

import com.valnerio.callback.Callback;

class RegResultCallback implements Callback {
	final RegHandler handler;

	RegResultCallback(RegHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int which, Object data) {
		// Only which == 1 with retVal "0" stores the credentials. The username is stored without
		// areaPrefix.
		if (which == 1 && Data.retVal.equals("0")) {
			Data.registeredUserName = handler.owner.username;
			Data.registeredPassword = handler.owner.password;
			Tool.startActivityAndFinish(handler.owner, Alc.class);
		}
	}
}
