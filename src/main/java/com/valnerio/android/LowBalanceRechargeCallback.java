/*
 * Dialog callback: result 1 opens desktop page 3 through Tool; any other result does nothing.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class LowBalanceRechargeCallback implements Callback {
	final CallingNewUI owner;

	LowBalanceRechargeCallback(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			Tool.openDesktop(this.owner, 3);
		}
	}
}
