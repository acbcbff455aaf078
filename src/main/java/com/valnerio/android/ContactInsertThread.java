/*
 * Adds one contact to the phone through the Contacts.People provider on a background thread. It
 * first creates the person in the My Contacts group, then inserts a mobile phone row under that
 * person's URI.
 */
package com.valnerio.android;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.Contacts;

class ContactInsertThread extends Thread {
	private final String contactName;
	private final String contactNumber;
	final ContactTongbu owner;

	ContactInsertThread(ContactTongbu ctx, String name, String number) {
		this.owner = ctx;
		this.contactName = name;
		this.contactNumber = number;
	}

	@Override
	public void run() {

		ContentValues values1 = new ContentValues();
		values1.put(Contacts.People.NAME, contactName);
		values1.put(Contacts.People.STARRED, 0);

		Uri thisUri = Contacts.People.createPersonInMyContactsGroup(owner
				.getContentResolver(), values1);


		// The same ContentValues object is reused, so it is cleared to keep NAME and STARRED out
		// of the phone insert.
		values1.clear();
		// The phone row goes to the phones sub-directory of the new person's URI, which ties the
		// number to that person.
		Uri uri = Uri.withAppendedPath(thisUri, Contacts.People.Phones.CONTENT_DIRECTORY);
		values1.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
		values1.put(Contacts.People.Phones.NUMBER, contactNumber);

		owner.getContentResolver().insert(uri, values1);
	}
}
