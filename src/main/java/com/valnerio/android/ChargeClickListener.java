/*
 * Passes each click on to the owner's onChargeClick.
 */
package com.valnerio.android;

import android.view.View;

class ChargeClickListener implements View.OnClickListener {
	final Charge owner;

	ChargeClickListener(Charge owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.onChargeClick();
	}
}
