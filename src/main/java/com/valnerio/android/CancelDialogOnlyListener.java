/*
 * Click handler that only cancels the shared exit dialog in Data.exitDialog, leaving the app
 * running.
 */
package com.valnerio.android;

import android.view.View;

class CancelDialogOnlyListener implements View.OnClickListener
{

	CancelDialogOnlyListener()
	{
		super();
	}

	@Override
	public void onClick(View v)
	{
		Data.exitDialog.cancel();
	}
}
