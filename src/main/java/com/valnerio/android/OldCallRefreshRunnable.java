package com.valnerio.android;

class OldCallRefreshRunnable implements Runnable
{
	final NewDial dial;

	OldCallRefreshRunnable(NewDial paramNewDial)
	{
		this.dial = paramNewDial;
	}

	/**
	 * Lets reloadOldCalls be posted to a handler or thread as a Runnable.
	 */
	public void run()
	{
		this.dial.reloadOldCalls();
	}
}
