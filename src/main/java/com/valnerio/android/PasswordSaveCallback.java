/*
 * Runs when MiBao's reset-password or set-protection result dialog is dismissed. On which 1 with
 * retVal "0", it clears the fields of the current mode and returns to the desktop. After a
 * password reset it also stores the new password.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnerio.callback.Callback;

class PasswordSaveCallback implements Callback {
	final MiBaoHandler handler;

	PasswordSaveCallback(MiBaoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			// On failure nothing changes, so the form stays filled for correction.
			if (Data.retVal.equals("0")) {
				if (MiBao.mode == 1) {
					handler.activity.questionText.setText("");
					handler.activity.tipText.setText("");
					handler.activity.newPassLabel.setText("");
					handler.activity.newPassEdit.setText("");
					handler.activity.newPassEdit2.setText("");
					// Updates Data.passWord and persists it to "zb_info", so the saved credentials
					// match the new password.
					Data.passWord = handler.activity.newPassword;
					SharedPreferences settings = handler.activity
							.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
					SharedPreferences.Editor infoEditor = settings.edit();
					infoEditor.putString("passWord", Data.passWord);
					infoEditor.commit();
				} else if (MiBao.mode == 3) {
					handler.activity.questionText.setText("");
					handler.activity.tipText.setText("");
					handler.activity.answerEdit.setText("");
					handler.activity.nameEdit.setText("");
					handler.activity.idEdit.setText("");
					handler.activity.tipText.setText("");
				}
				// Reached for any mode once retVal is "0", not only modes 1 and 3.
				Tool.openDesktop(handler.activity, 4);
			}
		}
	}
}
