/*
 * Passes each parsed charge result to a ChargeResultRunnable, which runs on the owner's UI thread
 * so it can update views.
 */
package com.valnerio.android;

import com.valnerio.androidzb.config.ParseListener;
import com.valnerio.androidzb.model.ChargeData;

class ChargeResultCallbackImpl implements ParseListener {
	final Charge owner;

	ChargeResultCallbackImpl(Charge owner) {
		this.owner = owner;
	}

	@Override
	public void onParsed(ChargeData result) {
		this.owner.runOnUiThread(new ChargeResultRunnable(this, result));
	}
}
