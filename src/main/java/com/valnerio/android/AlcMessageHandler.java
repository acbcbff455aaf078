/*
 * Handles result messages posted to the owner screen's handler. Message 0 finishes a login
 * attempt; messages 1, 2 and 3 close the progress dialog and may show Data.resultMsg. On a
 * successful login it saves the account and the server flags to the "zb_info" preferences. It then
 * chooses the next screen from the bound phone number.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

class AlcMessageHandler extends Handler {
	final Alc owner;

	AlcMessageHandler(Alc owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 登陆处理
			owner.loggingIn = false;
			// Only a retVal of "0" counts as success; any other value shows the server message in
			// an OK dialog.
			if (Data.retVal.equals("0")) {
				SharedPreferences.Editor editor = owner.getSharedPreferences(
						"zb_info", Context.MODE_PRIVATE).edit();
				editor.putString("reged", "yes");
				editor.putString("firstUse", "no");
				editor.putString("userName", owner.account);
				// The password is stored only when Alc.savePassword is set; otherwise an empty
				// string overwrites any password saved earlier.
				if (Alc.savePassword) {
					editor.putString("passWord", owner.password);
				} else {
					editor.putString("passWord", "");
				}
				editor.putString("showcall", Data.showCall);
				editor.putString("bindphone", Data.bindPhone);
				editor.putString("atuoLoad", Data.autoLoad);
				editor.commit();
				Data.userName = owner.account;
				Data.passWord = owner.password;
				// A missing bind phone, or one of ten characters or fewer, goes to phone
				// attestation. For example, "13800001111" has 11 characters and moves on to the
				// prefix check.
				if (Data.bindPhone == null || Data.bindPhone.length() <= 10) {
					PhoneAttestUI.attestMode = 0;
					Tool.startActivityAndFinish(this.owner,
							PhoneAttestUI.class);
				} else {
					// Only numbers beginning 13, 15, 18 or 14 open the desktop; every other number
					// goes to attestation in mode 0.
					if (Data.bindPhone.startsWith("13")
							|| Data.bindPhone.startsWith("15")
							|| Data.bindPhone.startsWith("18")
							|| Data.bindPhone.startsWith("14")) {
						Tool.startActivityAndFinish(this.owner,
								DesktopUI.class);
					} else {
						PhoneAttestUI.attestMode = 0;
						Tool.startActivityAndFinish(this.owner,
								PhoneAttestUI.class);
					}
				}
				Tool.cancelProgressDialog();
			} else {
				Tool.cancelProgressDialog();
				Tool.showOkDialog(this.owner, Data.resultMsg, null);
			}
			break;
		case 1:
			Tool.cancelProgressDialog();
			if (Data.resultMsg != null) {
				Tool.showOkDialog(this.owner, Data.resultMsg, null);
			}
			break;
		case 2:
			Tool.cancelProgressDialog();
			// Case 2 shows no dialog when the owner's data object asks to skip the result dialog.
			if (!this.owner.data.skipResultDialog) {
				Tool.showOkDialog(this.owner, Data.resultMsg, null);
			}
			break;
		case 3:
			Tool.cancelProgressDialog();
			if (Data.resultMsg != null) {
				Tool.showOkDialog(this.owner, Data.resultMsg, null);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
