package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class TextColorTouchListener implements View.OnTouchListener {
	final Alc activity;

	TextColorTouchListener(Alc p1) {
		activity = p1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.textView.setTextColor(-4723646);
		} else
			activity.textView.setTextColor(-16755546);
		return false;
	}

}
