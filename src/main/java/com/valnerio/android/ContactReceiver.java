/*
 * Relays broadcasts with the action "com.valnerio.Look_Contact" to the Look_Contact screen's
 * dialHandler. Each becomes a Message whose what is the intent's "tag" extra, and tags 1 and 2
 * also carry a contact string array.
 */
package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class ContactReceiver extends BroadcastReceiver {
	final Look_Contact contact;

	ContactReceiver(Look_Contact p1) {
		super();
		contact = p1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction.equals("com.valnerio.Look_Contact")) {
			// -1 is the fallback when the intent has no "tag" extra, so such broadcasts are
			// dropped.
			int tag = intent.getIntExtra("tag", -1);
			if (tag != -1) {
				Message msg = new Message();
				msg.what = tag;
				// Tag 1 attaches the "newCon" array and tag 2 the "changeCon" array. Any other tag
				// is still posted, with obj left null.
				if (tag == 1) {
					msg.obj = intent.getStringArrayExtra("newCon");
				} else if (tag == 2) {
					msg.obj = intent.getStringArrayExtra("changeCon");
				}
				contact.dialHandler.sendMessage(msg);
			}
		}
	}
}
