/*
 * Sets up NewDial in a fixed order: listeners, settings, data, adapters built after that data,
 * then the phone.
 */
package com.valnerio.android;

class DialInitRunnable implements Runnable
{
	final NewDial dial;

	DialInitRunnable(NewDial dial)
	{
		this.dial = dial;
	}

	public void run()
	{
		this.dial.initListeners();
		this.dial.initSettings();
		this.dial.loadData();
		this.dial.initAdapters();
		this.dial.initPhone();
	}
}
