/*
 * Tints the owner's caption green on ACTION_DOWN and white on every other action, such as move, up
 * or cancel.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/** 按下时高亮标题文字 **/
class AlcTextTouchListener implements View.OnTouchListener {
	final Alc owner;

	AlcTextTouchListener(Alc _activity) {
		owner = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.captionView.setTextColor(0xffb7ec42);
		} else {
			owner.captionView.setTextColor(Color.WHITE);
		}
		// False leaves the event unconsumed for the view's other handlers.
		return false;
	}
}
