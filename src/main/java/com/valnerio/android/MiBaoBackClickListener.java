/*
 * Steps the MiBao security-question screen back one stage according to the shared static
 * MiBao.mode. Modes 0 and 2 leave for the desktop. Mode 1 (new-password entry) returns to the
 * verification form. Mode 3 (filling details for a chosen question) returns to the question list.
 */
package com.valnerio.android;

import android.view.View;

class MiBaoBackClickListener implements View.OnClickListener {
	final MiBao activity;

	MiBaoBackClickListener(MiBao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Mode 0 is the verification form itself, so mode is left unchanged on the way out.
		if (MiBao.mode == 0) {// 回到主界面
			Tool.openDesktop(activity, 4);
		} else if (MiBao.mode == 1) {// 回到密保界面
			// Brings back the verification inputs and hides the new-password fields that
			// ResetPasswordCallback revealed, so the user can correct the answer, name or ID.
			MiBao.mode = 0;
			activity.submitButton.setVisibility(View.VISIBLE);
			activity.answerEdit.setVisibility(View.VISIBLE);
			activity.nameEdit.setVisibility(View.VISIBLE);
			activity.idTypeSpinner.setVisibility(View.VISIBLE);
			activity.idEdit.setVisibility(View.VISIBLE);
			activity.questionText.setVisibility(View.VISIBLE);
			activity.tipText.setVisibility(View.VISIBLE);
			activity.newPassEdit.setVisibility(View.INVISIBLE);
			activity.newPassEdit2.setVisibility(View.INVISIBLE);
			activity.newPassLabel.setVisibility(View.INVISIBLE);
		}
		else if (MiBao.mode == 2) {// 回到主界面
			// Mode 2 is the question list; mode is set back to 0 before leaving.
			MiBao.mode = 0;
			Tool.openDesktop(activity, 4);
		}else if (MiBao.mode == 3) {//回到密保问题选择界面
			// Returns to the list by hiding the detail inputs and restoring the prompt ("please
			// choose the question to set") that QuestionSelectListener replaced with the chosen
			// question.
			MiBao.mode = 2;
			activity.submitButton.setVisibility(View.INVISIBLE);
			activity.answerEdit.setVisibility(View.INVISIBLE);
			activity.nameEdit.setVisibility(View.INVISIBLE);
			activity.idTypeSpinner.setVisibility(View.INVISIBLE);
			activity.idEdit.setVisibility(View.INVISIBLE);
			activity.questionText.setVisibility(View.VISIBLE);
			activity.questionText.setText("请选择您要设置的密保问题: ");
			activity.tipText.setVisibility(View.INVISIBLE);
			activity.questionList.setVisibility(View.VISIBLE);
		}
	}
}
