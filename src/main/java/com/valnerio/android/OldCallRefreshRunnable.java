package com.valnerio.android;

class OldCallRefreshRunnable implements Runnable
{
	/**
	 * A pending post of this runnable keeps the NewDial reachable until it runs.
	 */
	final NewDial dial;

	OldCallRefreshRunnable(NewDial dial)
	{
		this.dial = dial;
	}

	/**
	 * Lets reloadOldCalls be posted to a handler or thread as a Runnable.
	 */
	public void run()
	{
		this.dial.reloadOldCalls();
	}
}
