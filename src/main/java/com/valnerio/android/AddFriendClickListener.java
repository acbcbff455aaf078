/*
 * Reads a phone number typed in a dialog, checks it and, when it passes, puts a new row at the top
 * of the ContactInviteUI list. It counts that row as both a contact and a checked one, refreshes
 * the confirm-button and search-hint texts, and closes the dialog. All row and counter state lives
 * in shared ContactInviteUI fields, so this listener writes straight into them.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torteren.locator.PhoneInfo;
import com.torteren.locator.PhoneLookup;

import java.util.HashMap;

class AddFriendClickListener implements View.OnClickListener {
	private final EditText inputField;
	private final Dialog dialog;
	final ContactInviteUI contactUi;

	AddFriendClickListener(ContactInviteUI ui, EditText text, Dialog d) {

		this.contactUi = ui;
		this.inputField = text;
		this.dialog = d;

	}

	@Override
	public void onClick(View v) {

		String inputTel = inputField.getText().toString().trim();

		// Empty input is ignored silently, and input shorter than 11 characters gets a toast. Only
		// numbers starting with 13, 14, 15 or 18 are added; anything else gets the error toast at
		// the end.
		if (inputTel == null || "".equals(inputTel)) {
			return;
		} else if (inputTel.length() < 11) {
			Toast.makeText(contactUi, "请输入11位的手机号码.", Toast.LENGTH_LONG)
					.show();
		} else if (inputTel.startsWith("13") || inputTel.startsWith("14")
				|| inputTel.startsWith("15") || inputTel.startsWith("18")) {

			// A fresh map is needed for each row because contactList keeps a reference to it;
			// reusing the previous map would also change the row added before.
			contactUi.contactIndexMap = new HashMap();

			contactUi.contactIndexMap.put(contactUi.columnNames[0], Data
					.mapContactName(inputTel));
			contactUi.contactIndexMap.put(contactUi.columnNames[1], inputTel);
			contactUi.contactIndexMap.put(contactUi.columnNames[2], "");

			contactUi.contactIndexMap.put(contactUi.columnNames[3], "");

			contactUi.contactIndexMap.put(contactUi.columnNames[4], "");

			// Column 5 is set to "1", the selected state, which is why checkedCount is raised
			// along with contactCount below.
			contactUi.contactIndexMap.put(contactUi.columnNames[5], "1");

			if (inputTel.startsWith("00")) {
				PhoneInfo info = PhoneLookup.lookupInternational(inputTel);
				contactUi.contactIndexMap
						.put(contactUi.columnNames[6], info.carrier);
			} else if (inputTel.equals("80000")) {
				contactUi.contactIndexMap.put(contactUi.columnNames[6], "云鹊客服");
			} else {
				contactUi.contactIndexMap.put(contactUi.columnNames[6], Tool
						.getPhoneLocation(inputTel));

			}

			// Index 0 puts the added friend first, above the rows already listed.
			contactUi.contactList.add(0, contactUi.contactIndexMap);

			contactUi.contactCount++;
			contactUi.checkedCount++;
			contactUi.confirmButton.setText("确定(" + contactUi.checkedCount
					+ ")");

			contactUi.searchInput.setHint("共有" + contactUi.contactCount
					+ "位朋友可以分享");

			// indexAdapter may not exist yet; when it does, notifying it makes the list show the
			// new row.
			if (contactUi.indexAdapter != null) {
				contactUi.indexAdapter.notifyDataSetChanged();
			}

			dialog.cancel();

		} else {
			Toast.makeText(contactUi, "请输入正确的手机号码.", Toast.LENGTH_LONG)
					.show();
		}
	}

}
