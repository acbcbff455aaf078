/*
 * Gesture callbacks for IntroduceUI's gestureDetector. A fling makes the screen snap to a page
 * through snapToPage; scroll and tap callbacks return false, and the rest defer to the defaults.
 */
package com.valnerio.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

class IntroGestureListener extends GestureDetector.SimpleOnGestureListener {
	final IntroduceUI ui;
	IntroGestureListener(IntroduceUI ui)
	{
		this.ui=ui;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Snapping ignores fling direction and velocity.
		ui.snapToPage();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
