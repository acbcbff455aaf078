package com.valnerio.android;

class DialStepRunnable implements Runnable
{
	final NewDial dial;

	DialStepRunnable(NewDial paramNewDial)
	{
		this.dial = paramNewDial;
	}

	/**
	 * Wraps nextStep so it can be posted as a Runnable.
	 */
	public void run()
	{
		this.dial.nextStep();
	}
}
