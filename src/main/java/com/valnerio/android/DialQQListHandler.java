/*
 * Handles replies posted to the number list screen, closing the progress dialog first in both
 * cases. Message 0 is the code the item menu passes to Tool.dialNumber. Message 3 carries the
 * '#'-separated number list.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DialQQListHandler extends Handler {
	final DialQQList owner;

	DialQQListHandler(DialQQList _activity) {
		owner = _activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Tool.cancelProgressDialog();
			// A retVal of "3" leads to the verification prompt in mode 0 and skips the rest.
			if ("3".equals(Data.retVal)) {
				PhoneAttestUI.attestMode = 0;
				MoreTop.showAttestPrompt(owner, Data.resultMsg);
				break;
			}
			if ("0".equals(Data.retVal)) {
				// A "0" reply without 余额 is toasted, and the selected number is saved if a
				// database exists. Any other reply reloads the list.
				if (Data.resultMsg == null || Data.resultMsg.indexOf("余额") <= -1) {
					Toast.makeText(owner, Data.resultMsg, Toast.LENGTH_LONG).show();
					if (owner.data.database != null && owner.selectedNumber != null && !owner.selectedNumber.equals("")) {
						owner.data.saveCallNumber(owner, owner.selectedNumber);
					}
				} else {
					owner.loadList();
				}
			} else {
				owner.loadList();
			}
			break;
		case 3:
			Tool.cancelProgressDialog();
			// A reply without '#' is shown in a dialog whose callback can reveal the progress
			// view.
			if (Data.resultMsg != null && Data.resultMsg.indexOf("#") > -1) {
				DialQQList.numberList = Data.splitTrim(Data.resultMsg.substring(1), "#");
				owner.refreshList();
			} else {
				Tool.showOkDialog(owner, Data.resultMsg, null, new DialQQListProgressCallback(this));
			}
			break;
		}

		super.handleMessage(msg);
	}
}
