/*
 * Closes the owner's tip popup on click; when no popup exists, the click does nothing.
 */
package com.valnerio.android;

import android.view.View;

class CallDismissListener implements View.OnClickListener {
	final CallingNewUI owner;

	CallDismissListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.tipPopup != null) {
			this.owner.tipPopup.dismiss();
		}
	}
}
