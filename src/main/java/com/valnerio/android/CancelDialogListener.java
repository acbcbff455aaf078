/*
 * Click handler that cancels the shared exit dialog held in Data.exitDialog and does nothing else.
 */
package com.valnerio.android;

import android.view.View;

class CancelDialogListener implements View.OnClickListener
{

	CancelDialogListener()
	{
		super();
	}

	@Override
	public void onClick(View v)
	{
		Data.exitDialog.cancel();
	}
}
