/*
 * Touch listener for the news menu item. It shows the pressed image on down; on up, it restores
 * the normal image and opens Newsmsmain.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class DesktopNewsTouchListener implements View.OnTouchListener {
	final DesktopUI owner;

	DesktopNewsTouchListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.currentPage == Newsmsmain.class) {
			// 点击的是当前页面，不能跳转
			return false;
		}

		// Only ACTION_UP navigates, so move and cancel events are consumed without change.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			DesktopUI.instance.newsMenu.setBackgroundResource(R.drawable.menu_3s);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			DesktopUI.instance.newsMenu.setBackgroundResource(R.drawable.menu_3);
			owner.openActivity(Newsmsmain.class);
		}
		return true;
	}

}
