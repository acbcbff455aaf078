/*
 * When the progress dialog is cancelled, sets the shared Data.isRequesting flag to true.
 */
package com.valnerio.android;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	ProgressCancelListener() {
	}
	public void onCancel(DialogInterface dialog) {
		Data.isRequesting = true;
	}
}
