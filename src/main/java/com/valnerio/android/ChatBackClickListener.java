/*
 * Back button: sends page broadcast 2, then finishes the owner screen.
 */
package com.valnerio.android;

import android.view.View;

class ChatBackClickListener implements View.OnClickListener {
	final ChatingNewSmsUI owner;

	ChatBackClickListener(ChatingNewSmsUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Tool.sendPageBroadcast(this.owner, 2);
		this.owner.finish();
	}
}
