package com.valnerio.android;

import android.content.ContentValues;
import android.net.Uri;

public class SmsDao {
	public static Uri insertSmsRecord(SmsRecord record) {
		Uri uri = null;
		try {
			ContentValues values = new ContentValues();
			values.put("address", record.getAddress());
			values.put("body", record.getBody());
			int i = record.getStatus();
			// Only -1, 0, 64 and 128 are written; any other value leaves the status column unset.
			if (i == -1 || i == 0 || i == 64 || i == 128)
				values.put("status", Integer.valueOf(i));
			
			// The date is the insert time, not a value taken from the record.
			values.put("date", Long.valueOf(System.currentTimeMillis()));
			
			// Non-positive person or thread ids leave those columns out.
			if (record.getPerson() > 0L) {
				values.put("person", Long.valueOf(record.getPerson()));
			}
			
			if (record.getThreadId() > 0L) {
				values.put("thread_id", Long.valueOf(record.getThreadId()));
			}
			
			values.put("read", Integer.valueOf(record.getRead()));
			
			values.put("type", Integer.valueOf(record.getType()));
			values.put("subject", record.getSubject());
			
			uri = ApplicationBase.instance.getContentResolver().insert(
					SmsUris.getSmsUri(0), values);
		} catch (Exception ex) {	
		}
		// Null when the insert returns nothing or throws.
		return uri;
	}
	
	public static Boolean updateSmsStatus(int status, long id) {
		try {
			// Ids of 0 or below, such as a missing sms_id extra, return false without touching the
			// provider.
			if (id <= 0)
				return false;

			ContentValues values = new ContentValues();
			values.put("status", status);
			if (ApplicationBase.instance.getContentResolver().update(
					SmsUris.getSmsUri(0), values, "_id=?",
					new String[] { String.valueOf(id) }) > 0)
				return true;
			else
				return false;
		} catch (Exception ex) {
			return false;
		}
	}
}
