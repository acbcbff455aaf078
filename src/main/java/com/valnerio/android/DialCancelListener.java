/*
 * On a cancel click, stops the countdown timer, broadcasts page code 3 through Tool, and drops the
 * dialog and callback NewDial holds as pending.
 */
package com.valnerio.android;

import android.view.View;

class DialCancelListener implements View.OnClickListener
{
	final NewDial dial;

	DialCancelListener(NewDial dial)
	{
		this.dial = dial;
	}

	public void onClick(View v)
	{
		this.dial.countdownTimer.cancel();
		Tool.sendPageBroadcast(this.dial, 3);
		this.dial.pendingDialog = null;
		this.dial.pendingCallback = null;
	}
}
