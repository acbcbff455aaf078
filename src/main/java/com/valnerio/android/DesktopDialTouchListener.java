/*
 * Touch listener for the dial menu item. On both down and up, it sets the call menu background
 * from the static DesktopUI.callMenuUp flag. On up, it opens NewDial. If NewDial is already
 * current, it instead broadcasts com.valnerio.NewDial with isshow=true rather than opening the
 * page again.
 */
package com.valnerio.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class DesktopDialTouchListener implements View.OnTouchListener {
	final DesktopUI owner;

	DesktopDialTouchListener(DesktopUI _activity) {
		owner = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// DesktopUI.instance and its callMenu may be null, so both are checked before use.
			if (DesktopUI.instance != null && DesktopUI.instance.callMenu != null) {
				if (DesktopUI.callMenuUp) {
					DesktopUI.instance.callMenu.setBackgroundResource(R.drawable.call_menu_up);
				} else {
					DesktopUI.instance.callMenu.setBackgroundResource(R.drawable.call_menu_downs);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (DesktopUI.instance != null && DesktopUI.instance.callMenu != null) {
				if (DesktopUI.callMenuUp) {
					DesktopUI.instance.callMenu.setBackgroundResource(R.drawable.call_menu_up);
				} else {
					DesktopUI.instance.callMenu.setBackgroundResource(R.drawable.call_menu_downs);
				}
			}
			// 页面跳转
			if (owner.currentPage != NewDial.class) {
				owner.openActivity(NewDial.class);
			} else {
				Intent it = new Intent();
				it.setAction("com.valnerio.NewDial");
				it.putExtra("isshow", true);
				owner.sendBroadcast(it);
			}
		}
		// Consumes every event, including moves, so the view gets no further touch handling.
		return true;
	}

}
