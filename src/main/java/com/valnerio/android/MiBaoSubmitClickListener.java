/*
 * Validates and submits the MiBao form, picking the request from the static MiBao.mode. Mode 0
 * verifies the security answer, name and ID; mode 1 sends a new password with those same details;
 * mode 3 registers a newly chosen question. Each branch checks for empty fields first, then
 * connectivity, then shows a progress dialog and starts a Data request. Replies reach
 * activity.handler with code 3 for verification and 0 for the other two. Mode 1 reuses answer,
 * name, idType and idNumber stored during mode 0, so it relies on that step having run in the same
 * activity; mode 2 does nothing here.
 */
package com.valnerio.android;

import android.view.View;

import java.net.URLEncoder;

class MiBaoSubmitClickListener implements View.OnClickListener {
	final MiBao activity;

	MiBaoSubmitClickListener(MiBao activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Declared before the mode branches but only assigned in the mode 0 branch.
		String encodedName = null;
		if (MiBao.mode == 0) {
			activity.answer = activity.answerEdit.getText().toString();
			activity.name = activity.nameEdit.getText().toString();
			activity.idNumber = activity.idEdit.getText().toString();
			// Checks run in the order answer, name, ID number, so only the first empty field is
			// reported.
			if (activity.answer == null || activity.answer.equals("")) {
				Tool.showOkDialog(activity, "请输入您的密保答案.", null);
			} else if (activity.name == null || activity.name.length() == 0) {
				Tool.showOkDialog(activity, "请输入您的姓名.", null);
			} else if (activity.idNumber == null
					|| activity.idNumber.length() == 0) {
				Tool.showOkDialog(activity, "请输入您的证件号码.", null);
			} else {// 验证密保信息
				if (!Data.isNetworkConnected(activity))
					Tool.showNetworkSettingsDialog(activity);
				else {
					Tool.showProgressDialog(activity, "正在验证密保资料,请稍候...",
							true);
					// The Data request object is created on first submit and reused by later ones.
					if (activity.request == null)
						activity.request = new Data();
					String encodedAnswer = null;
					// Encodes as UTF-8, so a space becomes "+" and each non-ASCII character
					// becomes %XX escapes of its bytes.
					try {
						encodedAnswer = URLEncoder.encode(activity.answer,
								"UTF-8");
						encodedName = URLEncoder.encode(activity.name, "UTF-8");
					} catch (Exception exception) {
					}
					// Keeps the spinner position as text, for example the third ID type becomes
					// "2", so the mode 1 request can send it again.
					activity.idType = "" + activity.idTypeSpinner.getSelectedItemPosition();
					activity.request.isRawReply = false;
					// The question parameter is fixed at "0" for verification, and idNumber is
					// appended without encoding.
					activity.request.startRequest(activity, activity.handler,
							"/newinface/checkprom2.asp?username="
									+ Data.userName + "&question=" + "0"
									+ "&answer=" + encodedAnswer + "&name="
									+ encodedName + "&leixing=" + activity.idType
									+ "&number=" + activity.idNumber, 3);
				}
			}
		}// 验证密保信息
		else if (MiBao.mode == 1) {
			// Both new-password fields must be non-empty and equal before anything is sent.
			activity.newPassword = activity.newPassEdit.getText().toString();
			String newPwd2 = activity.newPassEdit2.getText().toString();
			if (activity.newPassword == null || activity.newPassword.equals("")) {
				Tool.showOkDialog(activity, "请输入您的新密码.", null);
			} else if (newPwd2 == null || newPwd2.length() == 0) {
				Tool.showOkDialog(activity, "请再次输入您的新密码.", null);
			} else if (!activity.newPassword.equals(newPwd2)) {
				Tool.showOkDialog(activity, "您二次输入的新密码不一致.", null);
			} else {// 重置新密码，发请求
				if (!Data.isNetworkConnected(activity))
					Tool.showNetworkSettingsDialog(activity);
				else {
					Tool.showProgressDialog(activity, "正在重置密码,请稍候...",
							true);
					if (activity.request == null)
						activity.request = new Data();
					// encodedAnswer starts as "" and nickname falls back to "" if encoding throws,
					// so the request is still sent.
					String encodedAnswer = "";
					String nickname;
					try {
						nickname = URLEncoder.encode(activity.name, "UTF-8");
						encodedAnswer = URLEncoder.encode(activity.answer,
								"UTF-8");
					} catch (Exception exception) {
						nickname = "";
					}
					activity.request.isRawReply = false;
					// The new password goes through Data's own urlEncode rather than URLEncoder.
					activity.request.startRequest(activity, activity.handler,
							"/newinface/checkprom3.asp?username="
									+ Data.userName + "&question=" + "0"
									+ "&answer=" + encodedAnswer + "&name="
									+ nickname + "&leixing=" + activity.idType
									+ "&number=" + activity.idNumber + "&pass="
									+ activity.request.urlEncode(activity.newPassword), 0);
				}
			}
		}// 重置密码
		else if (MiBao.mode == 3) {
			// Mode 3 repeats the mode 0 field checks before registering the chosen question.
			activity.answer = activity.answerEdit.getText().toString();
			activity.name = activity.nameEdit.getText().toString();
			activity.idNumber = activity.idEdit.getText().toString();
			if (activity.answer == null || activity.answer.equals("")) {
				Tool.showOkDialog(activity, "请输入您的密保答案.", null);
			} else if (activity.name == null || activity.name.length() == 0) {
				Tool.showOkDialog(activity, "请输入您的姓名.", null);
			} else if (activity.idNumber == null
					|| activity.idNumber.length() == 0) {
				Tool.showOkDialog(activity, "请输入您的证件号码.", null);
			} else {// 设置密保资料
				if (!Data.isNetworkConnected(activity))
					Tool.showNetworkSettingsDialog(activity);
				else {
					Tool.showProgressDialog(activity, "正在设置密码保护,请稍候...",
							true);
					if (activity.request == null)
						activity.request = new Data();
					String encodedAnswer = "";
					String nickname;
					try {
						nickname = URLEncoder.encode(activity.name, "UTF-8");
						encodedAnswer = URLEncoder.encode(activity.answer,
								"UTF-8");
					} catch (Exception exception) {
						nickname = "";
					}
					activity.request.isRawReply = false;
					// pwd is Data.md5Hex of a fixed prefix followed by the user name and stored
					// password. question is the row index saved by QuestionSelectListener, and
					// leixing is read straight from the spinner.
					activity.request.startRequest(
							activity,
							activity.handler,
							"/newinface/addpassprom.asp?username="
									+ Data.userName
									+ "&pwd="
									+ Data.md5Hex("PWD_SALT_PLACEHOLDER" + Data.userName
											+ Data.passWord)
									+ "&question="
									+ activity.questionIndex
									+ "&answer="
									+ encodedAnswer
									+ "&name="
									+ nickname
									+ "&leixing="
									+ activity.idTypeSpinner
											.getSelectedItemPosition() + "&number="
									+ activity.idNumber, 0);
				}
			}
		}
	}
}
