package com.valnerio.android;

class DialShowRunnable implements Runnable
{
	final NewDial dial;

	DialShowRunnable(NewDial paramNewDial)
	{
		this.dial = paramNewDial;
	}

	/**
	 * Shows currentNumber before dialing starts, using the static value read at run time.
	 */
	public void run()
	{
		this.dial.displayNumber(NewDial.currentNumber);
		NewDial.startDialing(this.dial, NewDial.currentNumber);
	}
}
