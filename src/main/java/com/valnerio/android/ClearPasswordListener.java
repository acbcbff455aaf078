/*
 * Click handler that blanks the saved "passWord" entry in the private "zb_info" preferences,
 * cancels the shared exit dialog and exits through Data.exitApp.
 */
package com.valnerio.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class ClearPasswordListener implements View.OnClickListener
{

	private final Activity activity;

	ClearPasswordListener(Activity a)
	{
		super();
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		SharedPreferences sh = activity.getSharedPreferences("zb_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sh.edit();
		// The key is kept with an empty value rather than removed; commit writes synchronously, so
		// the change is stored before exitApp runs.
		editor.putString("passWord", "");
		editor.commit();
		Data.exitDialog.cancel();
		Data.exitApp(activity);
	}
}
