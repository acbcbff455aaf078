/*
 * Opens the Contect screen on click, but skips the call when the owner already shows that page.
 */
package com.valnerio.android;

import android.view.View;

class DesktopContectClickListener implements View.OnClickListener {
	final DesktopUI owner;

	DesktopContectClickListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentPage != Contect.class) {
			// 页面跳转
			owner.openActivity(Contect.class);
		}
	}

}
