package com.valnerio.android;

import android.view.View;

class CallViewSwitchListener implements View.OnClickListener {
	final CallingNewUI owner;

	CallViewSwitchListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.panelFlipper.showPrevious();
		this.owner.panelOne.setVisibility(View.VISIBLE);
		this.owner.panelTwo.setVisibility(View.GONE);
		this.owner.panelThree.setVisibility(View.GONE);
		this.owner.panelFour.setVisibility(View.GONE);
	}
}
