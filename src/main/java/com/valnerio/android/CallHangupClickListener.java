/*
 * Hang-up click: first cancels the call timer if there is one. It then shows the ending text, sets
 * CallingNewUI.callEnded, calls endCall(true, 1200) and starts the cleanup, in that order.
 */
package com.valnerio.android;

import android.view.View;

class CallHangupClickListener implements View.OnClickListener {
	final CallingNewUI owner;

	CallHangupClickListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			if (this.owner.callTimer != null) {
				this.owner.callTimer.cancel();
			}
		} catch (Exception e) {
		}
		this.owner.callStateView.setText("通话即将结束...");
		CallingNewUI.callEnded = true;
		this.owner.endCall(true, 1200L);
		this.owner.startCallCleanup();
	}
}
