/*
 * Closes the SMS popup. It then writes read=0 into the inbox provider, matched by _id, for each
 * list entry whose isread value is "0". When firstSmsShown is set, the first entry is skipped.
 */
package com.valnerio.android;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

class ClosePopupClickListener implements View.OnClickListener {
    final SmsReceiveActivity activity;

    ClosePopupClickListener(SmsReceiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // finish only schedules the close, so the loop below still runs with the activity's list
        // in place.
        this.activity.finish();
        Tool.onSmsPopupClosed();
        if (this.activity.smsList != null) {
            Uri uri = Uri.parse("content://sms/inbox");
            // One ContentValues is reused for every update because it only ever holds read=0.
            ContentValues values = new ContentValues();
            for (int i = 0; i < this.activity.smsList.size(); i++) {
                if (this.activity.firstSmsShown && i == 0) {
                    continue;
                }
                // messages not shown in the popup are set back to unread
                if ("0".equals(((HashMap) this.activity.smsList.get(i)).get("isread").toString())) {
                    values.put("read", "0");
                    String id = ((HashMap) this.activity.smsList.get(i)).get("id").toString();
                    this.activity.getContentResolver().update(uri, values, "_id=?", new String[]{id});
                }
            }
        }
    }
}
