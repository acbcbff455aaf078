/*
 * Shows NewDial.currentNumber on screen, then starts dialing that same number.
 */
package com.valnerio.android;

class DialShowRunnable implements Runnable
{
	final NewDial dial;

	DialShowRunnable(NewDial dial)
	{
		this.dial = dial;
	}

	public void run()
	{
		this.dial.displayNumber(NewDial.currentNumber);
		NewDial.startDialing(this.dial, NewDial.currentNumber);
	}
}
