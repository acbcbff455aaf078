package com.valnerio.android;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SmsObserver extends ContentObserver {
	public static ArrayList unreadList = new ArrayList();
	public static ArrayList deliveredList = new ArrayList();
	private Activity activity;
	/** Newest inbox id already put in a popup, so an unrelated change shows nothing again. */
	static long lastShownId = 0;

	public SmsObserver(Handler handler, Activity activity) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// Popups appear only while closeShowSms is "0".
		if ("0".equals(Data.closeShowSms)) {
			showUnread();
		}
	}

	/**
	 * Fills unreadList with the unread inbox messages (number, id, name, date, body, isread "0"),
	 * newest first, and opens the popup when one of them is new.
	 */
	void showUnread() {
		ArrayList list = new ArrayList();
		// Holds the largest _id read. It is compared with lastShownId, so repeated change
		// notifications for the same messages open nothing.
		long newest = 0;
		try {
			Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "date", "body" }, "read=0", null, "date desc");
			while (cursor != null && cursor.moveToNext()) {
				HashMap map = new HashMap();
				String number = cursor.getString(1);
				map.put("number", number);
				map.put("id", cursor.getString(0));
				map.put("name", Data.mapContactName(number));
				// Month-day hour:minute with no year, e.g. "03-07 14:05".
				map.put("date", new SimpleDateFormat("MM-dd HH:mm").format(new Date(cursor.getLong(2))));
				map.put("body", cursor.getString(3));
				map.put("isread", "0");
				list.add(map);
				newest = Math.max(newest, cursor.getLong(0));
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// unreadList is replaced only when the popup opens. An empty inbox, or no newer id, keeps
		// the previous list.
		if (list.size() > 0 && newest > lastShownId) {
			lastShownId = newest;
			unreadList = list;
			Intent intent = new Intent(activity, SmsReceiveActivity.class);
			// SINGLE_TOP reuses a popup already on top instead of stacking another.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
	}
}
