/*
 * On click, asks the desktop to show page 2 through Tool.sendPageBroadcast.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListMoveClickListener implements View.OnClickListener {
	final DialQQList owner;

	DialQQListMoveClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		Tool.sendPageBroadcast(owner, 2);
	}

}
