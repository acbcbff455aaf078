package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

class RegHandler extends Handler {
	final Reg owner;

	RegHandler(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0 shows a dialog only when retVal is "1"; 1 and 2 close the progress dialog first; 3
		// handles the registration reply; 4 finishes.
		switch (msg.what) {
		case 0:
			if (!"1".equals(Data.retVal))
				break;
			Tool.showOkDialog(owner.activity, (String) msg.obj, null);
			break;

		case 1:
			Tool.cancelProgressDialog();
			Tool.showOkDialog(owner.activity, (String) msg.obj, null);
			break;

		case 2:
			Tool.cancelProgressDialog();
			Tool.showOkDialog(owner.activity, (String) msg.obj, null);
			break;

		case 3:
			if (Data.retVal.equals("0")) {
				owner.operatorIndex = owner.operatorSpinner
						.getSelectedItemPosition();
				// With operator index 0, onRegistered runs after an 8-second wait; otherwise it
				// runs at once.
				if (owner.operatorIndex == 0)
					new DelayedStartThread(this).start();
				else
					owner.handler.sendEmptyMessage(4);
			} else {
				Tool.cancelProgressDialog();
				// Without resultMsg, no dialog and no result callback follow.
				if (Data.resultMsg != null)
					Tool.showOkDialog(owner.activity, Data.resultMsg, null,
							new RegResultCallback(this));
			}
			break;

		case 4:
			owner.onRegistered();
			break;
		}
		super.handleMessage(msg);
	}
}
