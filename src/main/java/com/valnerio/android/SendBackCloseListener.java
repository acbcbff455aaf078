package com.valnerio.android;

import android.view.View;

class SendBackCloseListener implements View.OnClickListener {
	final SendBack owner;

	SendBackCloseListener(SendBack sendback) {
		this.owner = sendback;
	}

	@Override
	public void onClick(View v) {
		// Clears SendBack.current before finishing, so the closed screen is no longer referenced.
		SendBack.current = null;
		owner.finish();
	}
}
