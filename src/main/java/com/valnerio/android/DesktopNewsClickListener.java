/*
 * Opens the Newsmsmain screen through the owning desktop activity on every click.
 */
package com.valnerio.android;

import android.view.View;

class DesktopNewsClickListener implements View.OnClickListener {
	final DesktopUI owner;

	DesktopNewsClickListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		owner.openActivity(Newsmsmain.class);
	}

}
