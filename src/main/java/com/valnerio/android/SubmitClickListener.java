/*
 * Opens the invite screen's add-contact dialog when clicked; ContactInviteUI builds the dialog.
 */
package com.valnerio.android;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final ContactInviteUI ui;
	
	SubmitClickListener(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
		ui.showAddContactDialog();
	}
}
