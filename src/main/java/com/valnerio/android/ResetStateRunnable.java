/*
 * Resets NewDial with code 0 only when a reset is pending, then clears the flag so repeated runs
 * do nothing.
 */
package com.valnerio.android;

class ResetStateRunnable implements Runnable
{
	final NewDial dial;

	ResetStateRunnable(NewDial dial)
	{
		this.dial = dial;
	}

	public void run()
	{
		if (NewDial.isResetPending)
		{
			NewDial.resetState(this.dial, 0);
			NewDial.isResetPending = false;
		}
	}
}
