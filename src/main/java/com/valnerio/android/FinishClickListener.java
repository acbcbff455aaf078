/*
 * Closes the invite screen by finishing its activity when clicked.
 */
package com.valnerio.android;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final ContactInviteUI ui;
	
	FinishClickListener(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
		ui.finish();
	}
}
