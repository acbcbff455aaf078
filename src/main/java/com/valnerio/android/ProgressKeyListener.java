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
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
