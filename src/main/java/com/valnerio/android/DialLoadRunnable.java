package com.valnerio.android;

class DialLoadRunnable implements Runnable
{
	final NewDial dial;

	DialLoadRunnable(NewDial paramNewDial)
	{
		this.dial = paramNewDial;
	}

	/**
	 * Wraps loadData so it can be posted as a Runnable.
	 */
	public void run()
	{
		this.dial.loadData();
	}
}
