/*
 * Runs when the verification result dialog is dismissed. On which 1 with retVal "0", it sets mode
 * 1, retitles the screen "reset password" and hides the verification inputs. It then looks up and
 * reveals the two new-password fields and their label, storing them on the activity for the submit
 * and back listeners.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerio.callback.Callback;

class ResetPasswordCallback implements Callback {
	final MiBaoHandler handler;

	ResetPasswordCallback(MiBaoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1) { // 表示成功获取
			// On failure mode stays 0 and the verification form remains.
			if (Data.retVal.equals("0")) {
				MiBao.mode = 1;
				handler.activity.titleText.setText("重置密码");
				handler.activity.answerEdit.setVisibility(View.INVISIBLE);
				handler.activity.nameEdit.setVisibility(View.INVISIBLE);
				handler.activity.idEdit.setVisibility(View.INVISIBLE);
				handler.activity.questionText.setVisibility(View.INVISIBLE);
				handler.activity.tipText.setVisibility(View.INVISIBLE);
				handler.activity.idTypeSpinner.setVisibility(View.INVISIBLE);
				handler.activity.submitButton.setVisibility(View.VISIBLE);
				// mode is set to 1 only in this callback, so MiBaoBackClickListener's mode 1
				// branch finds these fields already looked up.
				handler.activity.newPassEdit = (EditText) handler.activity
						.findViewById(R.id.mibaoeditnewpass);
				handler.activity.newPassEdit2 = (EditText) handler.activity
						.findViewById(R.id.mibaoeditnewpass2);
				handler.activity.newPassLabel = (TextView) handler.activity
						.findViewById(R.id.mibaotvnewpass);
				handler.activity.newPassEdit.setVisibility(View.VISIBLE);
				handler.activity.newPassEdit2.setVisibility(View.VISIBLE);
				handler.activity.newPassLabel.setVisibility(View.VISIBLE);
			}
		}
	}
}
