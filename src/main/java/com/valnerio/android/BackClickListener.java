/*
 * Handles a back button for LookMoney: steps the web view back through its history, or finishes
 * the activity when there is nothing to go back to.
 */
package com.valnerio.android;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final LookMoney activity;
	BackClickListener(LookMoney lookMoney)
	{
		activity=lookMoney;
	}
	@Override
	public void onClick(View v) {
		if (activity.webView != null && activity.webView.canGoBack()) {
			try {
				activity.webView.goBack();
			} catch (Exception e) {
				
			}
		} else
			activity.finish();
	}
}
