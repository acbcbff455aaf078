package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class CallPanelSwitchAltTouchListener implements View.OnTouchListener {
	final CallingNewUI owner;

	CallPanelSwitchAltTouchListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.panelSwitchButton.setBackgroundResource(R.drawable.t_c_bg2s);
		} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
			this.owner.panelSwitchButton.setBackgroundResource(R.drawable.t_c_bg2);
			if (this.owner.panelFlipper != null) {
				this.owner.panelFlipper.showNext();
			}
			this.owner.panelOne.setVisibility(View.GONE);
			this.owner.panelTwo.setVisibility(View.VISIBLE);
			this.owner.panelThree.setVisibility(View.VISIBLE);
			this.owner.panelFour.setVisibility(View.VISIBLE);
		}
		return true;
	}
}
