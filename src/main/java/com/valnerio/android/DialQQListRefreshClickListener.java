/*
 * On click, asks the desktop to show page 4 through Tool.sendPageBroadcast.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListRefreshClickListener implements View.OnClickListener {
	final DialQQList owner;

	DialQQListRefreshClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		Tool.sendPageBroadcast(owner, 4);
	}

}
