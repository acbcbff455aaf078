/*
 * Back button of the add-or-change screen; it returns to the number list by launching DialQQList.
 */
package com.valnerio.android;

import android.view.View;

class DialQQListAddOrChangeBackListener implements View.OnClickListener {
	final DialQQListAddOrChange owner;

	DialQQListAddOrChangeBackListener(DialQQListAddOrChange _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		Tool.launchActivity(owner, DialQQList.class);
	}
}
