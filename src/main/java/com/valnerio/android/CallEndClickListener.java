/*
 * End-call click: shows the ending text if the state view exists, sets the static callEnded flag,
 * calls endCall(true, 1200) and starts the cleanup.
 */
package com.valnerio.android;

import android.view.View;

class CallEndClickListener implements View.OnClickListener {
	final CallingNewUI owner;

	CallEndClickListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.callStateView != null) {
			this.owner.callStateView.setText("通话即将结束...");
		}
		CallingNewUI.callEnded = true;
		this.owner.endCall(true, 1200L);
		this.owner.startCallCleanup();
	}
}
