/*
 * Touch listener for the charge menu item. Unless Charge is already the current page, it calls
 * openActivity(Charge.class) on each touch event it receives. It also swaps the menu background
 * between the pressed and normal images.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class DesktopChargeTouchListener implements View.OnTouchListener {
	final DesktopUI owner;

	DesktopChargeTouchListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// False lets the touch pass on unhandled.
		if (owner.currentPage == Charge.class) {
			return false;
		}

		// 跳转
		owner.openActivity(Charge.class);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			DesktopUI.instance.chargeMenu.setBackgroundResource(R.drawable.menu_4s);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			DesktopUI.instance.chargeMenu.setBackgroundResource(R.drawable.menu_4);
		}
		return true;
	}

}
