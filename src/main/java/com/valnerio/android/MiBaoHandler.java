/*
 * Closes the progress dialog left open by MiBao's server requests and shows Data.resultMsg in an
 * OK dialog. The callback attached to that dialog depends on the request code.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;

class MiBaoHandler extends Handler {
	final MiBao activity;

	MiBaoHandler(MiBao activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 0 ends both the reset-password and the set-protection requests;
		// PasswordSaveCallback checks retVal when the dialog is dismissed.
		case 0:
			Tool.cancelProgressDialog();
			Tool.showOkDialog(activity, Data.resultMsg, null,
					new PasswordSaveCallback(this));
			break;

		// On dismissal, ResetPasswordCallback switches to password entry if verification
		// succeeded.
		case 3:// 密保资料验证完成
			Tool.cancelProgressDialog();
			Tool.showOkDialog(activity, Data.resultMsg, null,
					new ResetPasswordCallback(this));
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
