/*
 * Click handler that closes the Look_Contact screen by finishing the activity.
 */
package com.valnerio.android;

import android.view.View;

class LookContactFinishClickListener implements View.OnClickListener {
	final Look_Contact activity;
	LookContactFinishClickListener(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
