/*
 * Cancels the dialog it was given when clicked. Cancelling also runs any cancel listener that was
 * set on that dialog.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;

// 取消按钮监听器
class DialogCancelListener implements View.OnClickListener
{
	private final Dialog dialog;
	final ContactInviteUI ui;
	
	DialogCancelListener(ContactInviteUI ui, Dialog dialog)
	{
		this.ui = ui;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.cancel();
	}
}
