package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

class BackpassHandler extends Handler {
	final Backpass backpass;

	BackpassHandler(Backpass backpass) {
		super();
		this.backpass = backpass;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 is handled. It removes the progress dialog and, if a result message
		// exists, shows it with a callback that may open Alc.
		switch (msg.what) {
			case 1:
				Tool.cancelProgressDialog();
				if (Data.resultMsg != null){
					Tool.showOkDialog(backpass, Data.resultMsg, null, new BackpassCallback(this));
				}
				break;
		 }
		super.handleMessage(msg);
	}
}
