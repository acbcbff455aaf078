/*
 * On click, asks the desktop to show page 0 through Tool.sendPageBroadcast.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListSortClickListener implements View.OnClickListener {
	final DialQQList owner;

	DialQQListSortClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		Tool.sendPageBroadcast(owner, 0);
	}

}
