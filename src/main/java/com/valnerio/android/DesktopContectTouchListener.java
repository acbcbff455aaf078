/*
 * Touch listener for the contact menu item. Unless Contect is already the current page, it calls
 * openActivity(Contect.class) on each touch event it receives. It also swaps the menu background
 * between the pressed and normal images.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class DesktopContectTouchListener implements View.OnTouchListener {
	final DesktopUI owner;

	DesktopContectTouchListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// False lets the touch pass on unhandled.
		if (owner.currentPage == Contect.class) {
			return false;
		}
		// 跳转
		owner.openActivity(Contect.class);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			DesktopUI.instance.contactMenu.setBackgroundResource(R.drawable.menu_2s);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			DesktopUI.instance.contactMenu.setBackgroundResource(R.drawable.menu_2);
		}
		return true;
	}

}
