/*
 * Gives press feedback for the owner's contact button. Touch down shows the pressed drawable;
 * release restores the normal one and sends page broadcast 1. It returns true, so the view
 * consumes every touch.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class CallContactsAltTouchListener implements View.OnTouchListener {
	final CallingNewUI owner;

	CallContactsAltTouchListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.contactButton.setBackgroundResource(R.drawable.t_c_bg1s);
		} else if (event.getAction() ==MotionEvent.ACTION_UP) {
			this.owner.contactButton.setBackgroundResource(R.drawable.t_c_bg1);
			Tool.sendPageBroadcast(this.owner, 1);
		}
		return true;
	}
}
