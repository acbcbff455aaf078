/*
 * Applies Look_Contact updates on the handler's thread, chosen by message code. Code 0 closes the
 * progress dialog and reacts to Data.retVal and Data.resultMsg. Code 1 applies contact details and
 * code 2 applies call-log entries, each passed as a String array in msg.obj.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LookContactHandler extends Handler {
	final Look_Contact activity;
	LookContactHandler(Look_Contact val)
	{
		activity=val;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 关闭进度框并处理返回结果
		case 0:
			Tool.cancelProgressDialog();
			// retVal 3 resets attestMode. retVal 0 saves the number only when the message lacks
			// "余额".
			if ("3".equals(Data.retVal)) {
				PhoneAttestUI.attestMode=0;
				MoreTop.showAttestPrompt(activity,Data.resultMsg);
			} else if ("0".equals(Data.retVal)) {
				if (Data.resultMsg != null && Data.resultMsg.indexOf("余额") > -1)
					activity.showDialog(Data.resultMsg);
				else {
					Toast.makeText(activity, Data.resultMsg, Toast.LENGTH_LONG).show();
					// 保存到本地将要拨打的号码
					if (activity.data.database != null) {
						// The number is saved, normalized, only when the database is open and
						// callNumber is not empty.
						if (activity.callNumber != null && !activity.callNumber.equals("")) {
							activity.data.saveCallNumber(activity,Tool
									.normalizeNumber(activity.callNumber));
						}
					}
				}
				return;
			} else {
				// Any other retVal, including null, shows resultMsg in a dialog.
				activity.showDialog(Data.resultMsg);
			}
			return;
		// 显示联系人列表
		case 1:
			// A null obj is ignored and leaves the screen unchanged.
			if (msg.obj != null) {
				String[] data = (String[]) msg.obj;
				activity.applyContactInfo(data);
			}
			return;
		// 显示通话记录
		case 2:
			if (msg.obj != null) {
				String[] data = (String[]) msg.obj;
				activity.applyLogInfo(data);
			}
			return;
		default:
			return;
		}
	}
}
