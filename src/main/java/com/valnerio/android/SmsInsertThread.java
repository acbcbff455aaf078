package com.valnerio.android;

import android.content.ContentValues;
import android.net.Uri;

import com.valnerio.androidzb.phone.SystemPlatform;

/**
 * Sends the reply through the phone's SMS sender, writes it into the system SMS provider, then
 * posts code 2 back to the activity handler.
 */
class SmsInsertThread extends Thread {
	final SmsReceiveHandler handler;
	private final String number;
	SmsInsertThread(SmsReceiveHandler handler,String number) {
		this.handler = handler;
		this.number=number;
	}
	@Override
	public void run() {
		// store the sent reply in the system sms provider
		SystemPlatform.getSmsSender().sendSms(number, null, this.handler.activity.replyContent, null, null);
		ContentValues contentValues = new ContentValues();
		contentValues.put("date", Long.valueOf(System.currentTimeMillis()));
		contentValues.put("read", Integer.valueOf(1));
		// Type 2 marks the row as a sent message; read is 1 so it never counts as unread.
		contentValues.put("type", Integer.valueOf(2));
		contentValues.put("address", number);
		contentValues.put("body", this.handler.activity.replyContent);
		this.handler.activity.getContentResolver().insert(Uri.parse("content://sms"), contentValues);
		// Posted through the handler because a Toast cannot be shown from this worker thread.
		this.handler.activity.handler.sendEmptyMessage(2);
	}
}
