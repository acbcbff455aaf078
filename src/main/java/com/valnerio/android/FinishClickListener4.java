package com.valnerio.android;

import android.view.View;

/**
 * Closes the activity.
 */
class FinishClickListener4 implements View.OnClickListener {
	final Look_Contact activity;
	FinishClickListener4(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
