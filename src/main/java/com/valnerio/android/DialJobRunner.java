package com.valnerio.android;

class DialJobRunner implements Runnable
{
	final NewDial dial;

	DialJobRunner(NewDial paramNewDial)
	{
		this.dial = paramNewDial;
	}

	/**
	 * Lets runJob be posted to a handler or thread as a Runnable.
	 */
	public void run()
	{
		this.dial.runJob();
	}
}
