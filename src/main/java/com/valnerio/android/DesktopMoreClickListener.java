/*
 * Opens MoreTop on click. Clicks within 1000 ms of the last time recorded in the shared
 * DesktopUI.lastClickTime are ignored.
 */
package com.valnerio.android;

import android.view.View;

class DesktopMoreClickListener implements View.OnClickListener {
	final DesktopUI owner;

	DesktopMoreClickListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - DesktopUI.lastClickTime >= 1000) {
			DesktopUI.lastClickTime = currentTime;
			// 页面跳转
			owner.openActivity(MoreTop.class);
		}

	}

}
