/*
 * Sets one color on backpassText while a touch is down and another on any other touch action. It
 * returns false so the view still receives the event.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class TextColorTouchListener implements View.OnTouchListener {
	final Alc activity;

	TextColorTouchListener(Alc alc) {
		activity = alc;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Colors are given as packed ARGB ints.
			activity.backpassText.setTextColor(-4723646);
		} else
			activity.backpassText.setTextColor(-16755546);
		return false;
	}

}
