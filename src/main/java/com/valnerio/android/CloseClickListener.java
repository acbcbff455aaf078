/*
 * Click handler that finishes the LookMoney screen, then broadcasts page code 3 through
 * Tool.sendPageBroadcast.
 */
package com.valnerio.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final LookMoney activity;
	CloseClickListener(LookMoney lookMoney)
	{
		activity=lookMoney;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		Tool.sendPageBroadcast(activity, 3);
	}
}
