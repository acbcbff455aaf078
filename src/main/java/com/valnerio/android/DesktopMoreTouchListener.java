/*
 * Touch listener for the more menu item. It shares DesktopUI.lastClickTime with the click
 * listener, so only one event per 1000 ms passes the debounce.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class DesktopMoreTouchListener implements View.OnTouchListener {
	final DesktopUI owner;

	DesktopMoreTouchListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		long currentTime = System.currentTimeMillis();
		// For example, a touch at t=1500 after one at t=1000 is consumed with no page change or
		// background update, while a touch at t=2000 passes.
		if (currentTime - DesktopUI.lastClickTime >= 1000) {
			DesktopUI.lastClickTime = currentTime;
			if (owner.currentPage != MoreTop.class) {
				// 跳转
				owner.openActivity(MoreTop.class);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					DesktopUI.instance.moreMenu.setBackgroundResource(R.drawable.menu_5s);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					DesktopUI.instance.moreMenu.setBackgroundResource(R.drawable.menu_5);
				}
			} else {
				// When MoreTop is already current, false lets the event through.
				return false;
			}
		}
		return true;
	}

}
