/*
 * Acts on a phone number picked from a contact, after Tool.normalizeNumber. Which 0 validates the
 * number against dialling rules before calling, which 1 dials it without checks, and which 2 opens
 * the SMS screen with name and phone. Every dial goes through Tool.dialNumber with the activity's
 * dialHandler.
 */
package com.valnerio.android;

import android.widget.Toast;

import com.valnerio.callback.Callback;

import java.util.HashMap;

class ContactDialCallback implements Callback {
	final Look_Contact activity;
	ContactDialCallback(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void onResult(int which, Object data) {
		String phoneNumber = Tool.normalizeNumber(String.valueOf(data));
		if (phoneNumber == null || phoneNumber.equals("")) {
			Toast.makeText(activity, "该联系人号码为空.", Toast.LENGTH_LONG).show();
			return;
		}
		if (which == 0) {
			activity.callNumber = phoneNumber;
			// 直接回拨或直接拨打
			if (activity.callNumber == null || "".equals(activity.callNumber)) {
				Toast.makeText(activity, "您要呼叫的号码有误", Toast.LENGTH_LONG).show();
				return;
			} else if ("80000".equals(activity.callNumber)) {
				Tool.dialNumber(activity, "星联客服", phoneNumber, activity.dialHandler, 0);
			} else if (((activity.callNumber.startsWith("1") || activity.callNumber.startsWith("00")) && (activity.callNumber.length() < 11))) {
				Toast.makeText(activity, "您要呼叫的号码有误", Toast.LENGTH_LONG).show();
				return;
			} else if (activity.callNumber.startsWith("0")) {
				if (activity.callNumber.length() < 6)
					Toast.makeText(activity, "您要呼叫的号码有误", Toast.LENGTH_LONG).show();
				else {
					Tool.dialNumber(activity, activity.contactName, phoneNumber, activity.dialHandler, 0);
				}
				return;
			} else if (Tool.isLocalNumber(activity.callNumber)) {
				// A local number needs a dial prefix; when Tool.getDialPrefix gives none, the
				// area-code dialog is shown and nothing is dialled.
				String recallStr = Tool.getDialPrefix(activity);
				if (recallStr == null || "".equals(recallStr)) {
					Tool.showLocalAreaCodeDialog(activity);
					return;
				}
				Tool.dialNumber(activity, activity.contactName, phoneNumber, activity.dialHandler, 0);
			} else if (Tool.isValidNumber(activity.callNumber)) {
				Tool.dialNumber(activity, activity.contactName, phoneNumber, activity.dialHandler, 0);
			} else {
				String msg = "您要呼叫的号码[" + activity.callNumber + "]有误,固定电话前请加区号.";
				Tool.showOkDialog(activity, msg, null);
				return;
			}
		} else if (which == 1) {
			activity.callNumber = phoneNumber;
			Tool.dialNumber(activity, activity.contactName, phoneNumber, activity.dialHandler, 0);
			return;
		} else if (which == 2) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", activity.contactName);
			map.put("phone", phoneNumber);
			// Anything shorter than 11 characters is refused before the SMS screen opens.
			if (phoneNumber.length() < 11) {
				Toast.makeText(activity, "短信接收的号码有误", Toast.LENGTH_LONG).show();
			} else {
				Tool.startActivityWithExtras(activity, Newsmstext.class, map, false);
			}
			return;
		}
	}
}
