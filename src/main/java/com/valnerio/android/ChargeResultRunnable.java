/*
 * On the UI thread, a non-null result is stored in Charge.chargeInfo and the screen is refreshed;
 * a null result shows a request-failed dialog instead.
 */
package com.valnerio.android;

import com.valnerio.androidzb.config.AppState;
import com.valnerio.androidzb.model.ChargeData;

class ChargeResultRunnable implements Runnable {
	final ChargeResultCallbackImpl owner;
	private final ChargeData result;

	ChargeResultRunnable(ChargeResultCallbackImpl owner, ChargeData result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		if (this.result != null) {
			Charge.chargeInfo = this.result;
			this.owner.owner.refreshCharge();
		} else {
			Tool.showOkDialog(this.owner.owner, "请求数据失败!", null);
		}
		// The in-flight flag is cleared on success and on failure alike.
		AppState.requestInFlight = false;
	}
}
