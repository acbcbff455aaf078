/*
 * Main-thread handler for the SMS popup. Code 0 reloads the unread list from SmsObserver, rebuilds
 * the views and shows the first message, then refreshes. Code 1 starts SmsInsertThread for the
 * number in obj. Code 2, which that thread posts back, shows a success toast.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

class SmsReceiveHandler extends Handler {
    final SmsReceiveActivity activity;
    SmsReceiveHandler(SmsReceiveActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.smsList = SmsObserver.unreadList;
			if (this.activity.smsList != null) {
				this.activity.resetSmsViews();
				if (this.activity.smsList.size() > 0) {
					HashMap receiveSms = (HashMap) this.activity.smsList.get(0);
					String number = receiveSms.get("number").toString();
					String id = receiveSms.get("id").toString();
					String contactName = receiveSms.get("name").toString();
					String date = receiveSms.get("date").toString();
					// Marking the shown entry "0" means ClosePopupClickListener treats it as an
					// unread entry when the popup closes, unless firstSmsShown makes it skip index
					// 0.
					receiveSms.put("isread", "0");
					this.activity.showSms(this.activity, contactName, id, number, date);
					Tool.notifyNewSms(this.activity);
				}
			}
			// updateViews runs even when the list is null or empty.
			this.activity.updateViews();
			break;
		case 1:
			new SmsInsertThread(this, (String) msg.obj).start();
			break;
		case 2:
			Toast.makeText(this.activity, "短信回复成功", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}
}
