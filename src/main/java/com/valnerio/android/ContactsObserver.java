package com.valnerio.android;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver
{
	final NewDial dial;

	public ContactsObserver(NewDial paramNewDial, Handler paramHandler)
	{
		super(paramHandler);
		this.dial = paramNewDial;
	}

	/**
	 * refreshPending collapses bursts of change notifications into one refreshContacts call until
	 * the flag is cleared elsewhere.
	 */
	public void onChange(boolean paramBoolean)
	{
		super.onChange(paramBoolean);
		if (!NewDial.refreshPending)
		{
			NewDial.refreshPending = true;
			this.dial.refreshContacts();
		}
	}
}
