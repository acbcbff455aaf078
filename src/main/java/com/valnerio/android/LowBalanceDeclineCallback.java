package com.valnerio.android;

import com.valnerio.callback.Callback;

class LowBalanceDeclineCallback implements Callback {
	final CallingNewUI owner;

	LowBalanceDeclineCallback(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int i, Object obj) {
		if (i == 2) {
			CallingNewUI.nextAction = this.owner.actionParam;
			this.owner.handleCallEnd();
		}
	}
}
