package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returns false so the view still handles the event after openNextScreen.
 */
class IntroUpTouchListener implements View.OnTouchListener {
	final IntroduceUI ui;
	IntroUpTouchListener(IntroduceUI ui)
	{
		this.ui=ui;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			ui.openNextScreen();
		return false;
	}
}
