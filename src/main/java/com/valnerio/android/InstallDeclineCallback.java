package com.valnerio.android;

import com.valnerio.callback.Callback;

class InstallDeclineCallback implements Callback {
	final MainHandler handler;

	InstallDeclineCallback(MainHandler mainhandler) {
		handler = mainhandler;
	}

	@Override
	public void onResult(int which, Object data) {
		// Only declining (2) a forced update ("2") exits the app; other choices do nothing here.
		if (which == 2 && ServerListHandler.updateFlag.equals("2")) {
			Data.exitApp(ApplicationBase.currentActivity);
		}
	}
}
