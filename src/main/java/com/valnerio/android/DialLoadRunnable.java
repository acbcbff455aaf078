/*
 * Runs NewDial.loadData on whichever thread executes it.
 */
package com.valnerio.android;

class DialLoadRunnable implements Runnable
{
	final NewDial dial;

	DialLoadRunnable(NewDial dial)
	{
		this.dial = dial;
	}

	public void run()
	{
		this.dial.loadData();
	}
}
