/*
 * Click handler that opens the Backpass screen from Alc through Tool.launchActivity.
 */
package com.valnerio.android;

import android.view.View;

class OpenBackpassListener implements View.OnClickListener {
	final Alc activity;
	OpenBackpassListener(Alc alc)
	{
		activity=alc;
	}
	@Override
	public void onClick(View v) {
		// 打开Backpass界面
		Tool.launchActivity(activity, Backpass.class);
	}
}
