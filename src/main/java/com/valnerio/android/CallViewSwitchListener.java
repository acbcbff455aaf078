/*
 * Click handler that flips back to the previous view. It shows hangupLayout and hides
 * hangupLayout2 and both side layouts, reversing the dialpad touch listeners.
 */
package com.valnerio.android;

import android.view.View;

class CallViewSwitchListener implements View.OnClickListener {
	final CallingNewUI owner;

	CallViewSwitchListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.viewFlipper.showPrevious();
		this.owner.hangupLayout.setVisibility(View.VISIBLE);
		this.owner.hangupLayout2.setVisibility(View.GONE);
		this.owner.firstCallLeftLayout.setVisibility(View.GONE);
		this.owner.firstCallRightLayout.setVisibility(View.GONE);
	}
}
