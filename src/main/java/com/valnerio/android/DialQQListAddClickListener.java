/*
 * On click, asks the desktop to show page 1 through Tool.sendPageBroadcast.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListAddClickListener implements View.OnClickListener {
	final DialQQList owner;

	DialQQListAddClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		Tool.sendPageBroadcast(owner, 1);
	}

}
