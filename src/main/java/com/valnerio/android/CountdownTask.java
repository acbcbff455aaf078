/*
 * Each timer tick lowers NewDial's countdown and posts updateCountdownRunnable to uiHandler, so
 * the display update runs on that handler's thread.
 */
package com.valnerio.android;

import java.util.TimerTask;

class CountdownTask extends TimerTask
{
	final NewDial dial;

	CountdownTask(NewDial dial)
	{
		this.dial = dial;
	}

	public void run()
	{
		this.dial.countdownSeconds--;
		this.dial.uiHandler.post(this.dial.updateCountdownRunnable);
	}
}
