/*
 * Opens the system contact editor for Look_Contact.contactId, and does nothing when that id is
 * null or empty.
 */
package com.valnerio.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EditContactClickListener implements View.OnClickListener {
	final Look_Contact activity;
	EditContactClickListener(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onClick(View v) {
		if(Look_Contact.contactId==null||"".equals(Look_Contact.contactId))
			return;
		 {
			// The id is stored in lastContactId and in AlicallService's edit fields before the
			// editor starts.
			Look_Contact.lastContactId=Look_Contact.contactId;
			AlicallService.contactEditState = "1";
			AlicallService.editContactId = Look_Contact.contactId;
			Intent intent = new Intent(Intent.ACTION_EDIT,
					Uri.parse("content://com.android.contacts/contacts/" + Look_Contact.contactId));
			activity.startActivity(intent);
		}
	}
}
