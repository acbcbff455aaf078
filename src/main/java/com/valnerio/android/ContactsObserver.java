/*
 * Asks NewDial to refresh its contacts when observed content changes; while NewDial.refreshPending
 * stays true, further changes are ignored, and this class only ever sets that flag.
 */
package com.valnerio.android;

import android.database.ContentObserver;
import android.os.Handler;

class ContactsObserver extends ContentObserver
{
	final NewDial dial;

	public ContactsObserver(NewDial dial, Handler handler)
	{
		super(handler);
		this.dial = dial;
	}

	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		if (!NewDial.refreshPending)
		{
			NewDial.refreshPending = true;
			this.dial.refreshContacts();
		}
	}
}
