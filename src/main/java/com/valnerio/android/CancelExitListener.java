/*
 * Click handler that cancels the shared exit dialog and then ends the app through Data.exitApp,
 * using the activity given at construction.
 */
package com.valnerio.android;

import android.app.Activity;
import android.view.View;

class CancelExitListener implements View.OnClickListener
{

	private final Activity activity;

	CancelExitListener(Activity a)
	{
		super();
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		Data.exitDialog.cancel();
		Data.exitApp(activity);
	}
}
