/*
 * Save button of the add-or-change screen. The static DialQQListAddOrChange.mode picks the action:
 * 0 adds the typed number, 1 replaces editNumber with the new number. Every failed check shows a
 * message and returns before any network call. Both requests report back as message 0 on the
 * owner's handler.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.Toast;

class DialQQListAddOrChangeSaveListener implements View.OnClickListener {
	final DialQQListAddOrChange owner;

	DialQQListAddOrChangeSaveListener(DialQQListAddOrChange _activity) {
		owner = _activity;
	}

	@Override
	public void onClick(View v) {
		if (DialQQListAddOrChange.mode == 0) {
			String addNumber = owner.addNumberInput.getText().toString();
			String confirmNumber = owner.confirmNumberInput.getText()
					.toString();
			// Checks run in this order: empty, then prefix and length, then match with the confirm
			// field. Because && binds tighter than ||, a number is rejected if it lacks every
			// listed prefix or is shorter than 11 characters. For example, "13800000000" passes,
			// "1380000000" fails on length and "17000000000" fails on prefix.
			if (addNumber.equals("")) {
				Tool.showOkDialog(owner, "请输入您要添加的亲情号码.", null);
				return;
			} else if (!addNumber.startsWith("13")
					&& !addNumber.startsWith("14")
					&& !addNumber.startsWith("15")
					&& !addNumber.startsWith("18")
					&& !addNumber.startsWith("0") || addNumber.length() < 11) {
				Tool.showOkDialog(owner, "您要添加的亲情号码不规范.", null);
				return;
			} else {
				if (!addNumber.equals(confirmNumber)) {
					Tool.showOkDialog(owner, "您二次输入的号码不一致.", null);
					return;
				}
			}
			// Validation comes before the connectivity check, so an offline user still sees input
			// errors first.
			if (!Data.isNetworkConnected(owner)) {
				Tool.showNetworkSettingsDialog(owner);
			} else {
				Tool.showProgressDialog(owner, "正在添加亲情号码,请稍候...", true);
				if (owner.data == null) {
					owner.data = new Data();
				}
				owner.data.isRawReply = false;
				// The number is appended to the query string as typed, after the user name and
				// credential.
				String urlPath = "/newinface/addfriendm.asp?" + "username="
						+ Data.userName + "&pwd="
						+ Data.md5Hex("SALT_PLACEHOLDER" + Data.userName
								+ Data.passWord) + "&number=" + addNumber;
				owner.data.startRequest(owner, owner.handler, urlPath,
						0);
			}
		} else if (DialQQListAddOrChange.mode == 1) {
			// Modify mode needs the number being edited, which the item menu sets before launch.
			// If it is null or empty, the method shows a toast and stops here.
			if (DialQQListAddOrChange.editNumber == null
					|| DialQQListAddOrChange.editNumber.equals("")) {
				Toast.makeText(owner, "抱歉,被修改的号码不能为空!", Toast.LENGTH_LONG)
						.show();
				return;
			}
			String newNumber = owner.newNumberInput.getText().toString();
			String confirmNewNumber = owner.confirmNewNumberInput.getText()
					.toString();
			// The same checks as add mode are applied to the new number and its confirmation.
			if (newNumber.equals("")) {
				Tool.showOkDialog(owner, "请输入新的亲情号码.", null);
				return;
			} else if (!newNumber.startsWith("13")
					&& !newNumber.startsWith("14")
					&& !newNumber.startsWith("15")
					&& !newNumber.startsWith("18")
					&& !newNumber.startsWith("0") || newNumber.length() < 11) {
				Tool.showOkDialog(owner, "您输入的新的亲情号码不规范.", null);
				return;
			} else {
				if (!newNumber.equals(confirmNewNumber)) {
					Tool.showOkDialog(owner, "您二次输入的号码不一致.", null);
					return;
				}
			}
			if (!Data.isNetworkConnected(owner)) {
				Tool.showNetworkSettingsDialog(owner);
			} else {
				Tool.showProgressDialog(owner, "正在修改亲情号码,请稍候...", true);
				if (owner.data == null) {
					owner.data = new Data();
				}
				owner.data.isRawReply = false;
				String urlPath = "/newinface/modfriendm.asp?" + "username="
						+ Data.userName + "&pwd="
						+ Data.md5Hex("SALT_PLACEHOLDER" + Data.userName
								+ Data.passWord)
						+ "&number=" + DialQQListAddOrChange.editNumber
						+ "&newnumber=" + newNumber;
				owner.data.startRequest(owner, owner.handler, urlPath,
						0);
			}
		}
	}
}
