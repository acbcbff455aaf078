/*
 * Dialog callback that, when which is 1, opens desktop page 3 if the last reply message contains
 * 余额.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class DialQQListBalanceCallback implements Callback {
	final DialQQList owner;

	DialQQListBalanceCallback(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			if (Data.resultMsg != null && Data.resultMsg.indexOf("余额") > -1) {
				Tool.openDesktop(owner, 3);
			}
		}
	}
}
