/*
 * Maps a small integer to a URI in the SMS content provider: 0 gives the whole store, and 1 to 6
 * give the inbox, sent, draft, outbox, failed and queued folders.
 */
package com.valnerio.android;

import android.net.Uri;

public class SmsUris {
	public static Uri getSmsUri(int type) {
		Uri uri = null;
		switch (type) {
		case 0:
			uri = Uri.parse("content://sms/");
			break;
		case 1:
			uri = Uri.parse("content://sms/inbox");
			break;
		case 2:
			uri = Uri.parse("content://sms/sent");
			break;
		case 3:
			uri = Uri.parse("content://sms/draft");
			break;
		case 4:
			uri = Uri.parse("content://sms/outbox");
			break;
		case 5:
			uri = Uri.parse("content://sms/failed");
			break;
		case 6:
			uri = Uri.parse("content://sms/queued");
			break;
		}
		// Any other type, negative or above 6, returns null, so callers must check the result.
		return uri;
	}
}
