/*
 * Click handler that only cancels its dialog, leaving any saved dial prefix as it was.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;

class PrefixResetListener implements View.OnClickListener {

	private final Dialog dialog;

	PrefixResetListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.cancel();
	}
}
