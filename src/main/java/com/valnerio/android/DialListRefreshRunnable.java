package com.valnerio.android;

/**
 * Lets refreshList run later, on the screen it was built for.
 */
class DialListRefreshRunnable implements Runnable
{
	final NewDial dial;

	DialListRefreshRunnable(NewDial dial)
	{
		this.dial = dial;
	}

	/**
	 * Wraps refreshList so it can be posted as a Runnable.
	 */
	public void run()
	{
		this.dial.refreshList();
	}
}
