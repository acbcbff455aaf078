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
		this.owner.statusText.setText("通话即将结束...");
		CallingNewUI.callEnding = true;
		this.owner.finishAfterDelay(true, 1200L);
		this.owner.finishCall();
	}
}
