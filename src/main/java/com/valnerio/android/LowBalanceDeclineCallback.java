package com.valnerio.android;

import com.valnerio.callback.Callback;

class LowBalanceDeclineCallback implements Callback {
	final CallingNewUI owner;

	LowBalanceDeclineCallback(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int which, Object data) {
		// Only choice 2 records the pending action and ends the call; other choices are ignored.
		if (which == 2) {
			CallingNewUI.nextAction = this.owner.actionParam;
			this.owner.handleCallEnd();
		}
	}
}
