/*
 * Routes touches on the intro view: lifting a finger snaps to a page and consumes the event, and
 * other actions go to gestureDetector.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class IntroTouchListener implements View.OnTouchListener {
	final IntroduceUI ui;
	IntroTouchListener(IntroduceUI ui)
	{
		this.ui=ui;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ui.snapToPage();
			return true;
		} else
			return ui.gestureDetector.onTouchEvent(event);
	}
}
