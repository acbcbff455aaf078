package com.valnerio.android;

import android.view.View;

class CallEndClickListener implements View.OnClickListener {
	final CallingNewUI owner;

	CallEndClickListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.statusText != null) {
			this.owner.statusText.setText("通话即将结束...");
		}
		CallingNewUI.callEnding = true;
		this.owner.finishAfterDelay(true, 1200L);
		this.owner.finishCall();
	}
}
