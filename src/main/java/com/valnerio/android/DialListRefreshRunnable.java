package com.valnerio.android;

class DialListRefreshRunnable implements Runnable
{
	final NewDial dial;

	DialListRefreshRunnable(NewDial paramNewDial)
	{
		this.dial = paramNewDial;
	}

	/**
	 * Wraps refreshList so it can be posted as a Runnable.
	 */
	public void run()
	{
		this.dial.refreshList();
	}
}
