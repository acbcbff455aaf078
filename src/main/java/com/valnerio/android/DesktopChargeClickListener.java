/*
 * Opens the Charge screen through the owning desktop activity on every click.
 */
package com.valnerio.android;

import android.view.View;

class DesktopChargeClickListener implements View.OnClickListener {
	final DesktopUI owner;

	DesktopChargeClickListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		// 页面跳转
		owner.openActivity(Charge.class);
	}

}
