/*
 * OK button handler that reports result 1 with null data to the callback, if one was given, and
 * then cancels the dialog.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;

import com.valnerio.callback.Callback;

class OkDismissListener implements View.OnClickListener {
	
    private final Callback callback;
	private final Dialog dialog;
	
	OkDismissListener(Callback callback,Dialog dialog) {
		this.callback=callback;
		this.dialog=dialog;
	}
	
	public void onClick(View v) {
		if (this.callback != null)
			this.callback.onResult(1, null);
		this.dialog.cancel();
	}
}
