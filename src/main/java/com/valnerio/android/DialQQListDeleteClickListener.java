/*
 * On click, opens the desktop at page 3 through Tool.openDesktop.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListDeleteClickListener implements View.OnClickListener {
	final DialQQList owner;

	DialQQListDeleteClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		Tool.openDesktop(owner, 3);
	}

}
