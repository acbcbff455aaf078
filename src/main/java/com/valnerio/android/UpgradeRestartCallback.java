package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpgradeRestartCallback implements Callback {
	final MainHandler handler;

	UpgradeRestartCallback(MainHandler mainhandler) {
		handler = mainhandler;
	}

	@Override
	public void onResult(int i, Object obj) {
		if (i == 2 && ServerListHandler.updateFlag.equals("2")) {
			Data.exitApp(ApplicationBase.currentActivity);
		}
	}
}
