/*
 * On click, asks the desktop to show page 1 through Tool.sendPageBroadcast, like the add button.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListImportClickListener implements View.OnClickListener {
	final DialQQList owner;

	DialQQListImportClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		Tool.sendPageBroadcast(owner, 1);
	}

}
