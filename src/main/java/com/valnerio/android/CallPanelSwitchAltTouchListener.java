/*
 * Touch handler for the dialpad button. Release restores its drawable and moves the view flipper
 * forward if one exists. It also hides hangupLayout and shows hangupLayout2 along with both side
 * layouts; CallViewSwitchListener reverses these changes.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class CallPanelSwitchAltTouchListener implements View.OnTouchListener {
	final CallingNewUI owner;

	CallPanelSwitchAltTouchListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.dialpadButton.setBackgroundResource(R.drawable.t_c_bg2s);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.owner.dialpadButton.setBackgroundResource(R.drawable.t_c_bg2);
			if (this.owner.viewFlipper != null) {
				this.owner.viewFlipper.showNext();
			}
			// These four visibility changes must stay in step with the reverse changes in
			// CallViewSwitchListener.
			this.owner.hangupLayout.setVisibility(View.GONE);
			this.owner.hangupLayout2.setVisibility(View.VISIBLE);
			this.owner.firstCallLeftLayout.setVisibility(View.VISIBLE);
			this.owner.firstCallRightLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}
}
