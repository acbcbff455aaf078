/*
 * Receives a chosen phone number for a Look_Contact screen. For which 0 it loads that number's
 * call history into the activity's listItems and shows it in a call-log dialog with the contact's
 * name.
 */
package com.valnerio.android;

import android.widget.Toast;

import com.valnerio.callback.Callback;

class ContactDataCallback implements Callback {
	final Look_Contact activity;
	ContactDataCallback(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onResult(int which, Object data) {
		// String.valueOf never returns null, so a null data becomes the text "null" and passes this
		// check.
		String phoneNumber = String.valueOf(data);
		if (phoneNumber == null || phoneNumber.equals("")) {
			
			Toast.makeText(activity, "该联系人号码为空.", Toast.LENGTH_LONG).show();
			return;
		}
		if (which == 0) {
			// Data is created on first use so that the history query has an instance to run on.
			if (activity.data == null)
				activity.data = new Data();
			activity.listItems = activity.data.queryCallHistory(activity, phoneNumber);
			activity.callNumber = phoneNumber;
			Tool.showCallLogDialog(activity, activity.keys, activity.viewIds, activity.listItems, activity.position, phoneNumber,
					activity.contactName);
		}
	}
}
