/*
 * Checks an area code typed into a dialog and saves it with Tool.saveDialPrefix. The dialog closes
 * only on success.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class PrefixSubmitListener implements View.OnClickListener {

	private final EditText input;
	private final Context context;
	private final Dialog dialog;

	PrefixSubmitListener(EditText phonePrefix, Context context, Dialog dialog) {
		this.input = phonePrefix;
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String prefix = input.getText().toString().trim();
		int length = prefix.length();
		// After trimming, the input must be 3 or 4 characters and start with 0. For example, 021
		// and 0755 pass, 21 fails the length check, and 1234 fails the leading zero check.
		if (length >= 3 && length <= 4) {
			if (prefix.startsWith("0")) {
				Tool.showOkDialog(context,
						"区号设置成功", null);
				Tool.saveDialPrefix(context, prefix);
				dialog.cancel();
			} else {
				Tool.showOkDialog(context,
						"区号请以数字0开头", null);
			}
		} else {
			Tool.showOkDialog(context,
					"请设置区号为3位或4位的数字", null);
		}
	}
}
