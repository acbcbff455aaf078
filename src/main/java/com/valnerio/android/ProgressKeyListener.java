package com.valnerio.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Blocks one key while the progress dialog is showing.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
	ProgressKeyListener() {
	}

	// swallow the search key so it does not affect the dialog
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Key code 84 is KEYCODE_SEARCH; returning true consumes it.
		if (keyCode == 84) {
			return true;
		}
		return false;
	}
}
