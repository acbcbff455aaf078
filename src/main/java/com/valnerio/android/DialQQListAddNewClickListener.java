/*
 * Opens DialQQListAddOrChange in add mode. The static editNumber is cleared and mode is set to 0
 * before launch, because the save listener reads both.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListAddNewClickListener implements View.OnClickListener {
	final DialQQList owner;

	DialQQListAddNewClickListener(DialQQList _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		DialQQListAddOrChange.editNumber = null;
		DialQQListAddOrChange.mode = 0;
		Tool.launchActivity(owner, DialQQListAddOrChange.class);
	}

}
