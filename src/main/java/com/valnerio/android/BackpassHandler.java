package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

class BackpassHandler extends Handler {
	final Backpass backpass;

	BackpassHandler(Backpass backpass1) {
		super();
		backpass = backpass1;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				Tool.cancelProgressDialog();
				if (Data.resultMsg != null){
					Tool.showOkDialog(backpass, Data.resultMsg, null, new BackpassCallback(this));
				}
				break;
		 }
		super.handleMessage(message);
	}
}
