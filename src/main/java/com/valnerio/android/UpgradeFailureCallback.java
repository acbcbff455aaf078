package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpgradeFailureCallback implements Callback {
	final MainHandler handler;

	UpgradeFailureCallback(MainHandler mainhandler) {
		handler = mainhandler;
	}

	@Override
	public void onResult(int which, Object data) {
		// After a failed download, which 1 exits the app only when updateFlag is "2". Otherwise
		// nothing happens here.
		if (which == 1 && ServerListHandler.updateFlag.equals("2")) {
			Data.exitApp(ApplicationBase.currentActivity);
		}
	}
}
