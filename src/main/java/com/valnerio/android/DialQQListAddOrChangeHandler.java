/*
 * Handles replies for the add-or-change screen, closing the progress dialog first. Message 0 shows
 * the reply with a callback that may refetch the list. Message 3 parses a '#'-separated list and
 * returns to DialQQList, or shows the reply if it has no '#'.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

class DialQQListAddOrChangeHandler extends Handler {
	final DialQQListAddOrChange owner;

	DialQQListAddOrChangeHandler(DialQQListAddOrChange _activity) {
		owner = _activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Tool.cancelProgressDialog();
			Tool.showOkDialog(owner, Data.resultMsg, null,new DialQQListAddOrChangeCallback(this));
			break;
		case 3:
			Tool.cancelProgressDialog();
			if (Data.resultMsg.indexOf("#") > -1) {
				// substring(1) drops the first character before splitting; for example, "#a#b"
				// becomes "a#b".
				DialQQList.numberList = Data.splitTrim(Data.resultMsg
						.substring(1), "#");
				Tool.launchActivity(owner, DialQQList.class);
			}else {
				Tool.showOkDialog(owner,Data.resultMsg,null);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
