/*
 * Applies the recipient dialog's choices when it is confirmed. Each checkedRecipients entry whose
 * Select flag is "0" is dropped from the chosen contacts if its number belongs to a contact, and
 * its number is cut out of the comma-separated number field. Afterwards the list adapter is
 * refreshed and the dialog cancelled.
 */
package com.valnerio.android;

import android.view.View;

import java.util.HashMap;

//选择按钮
class ConfirmRecipientsClickListener implements View.OnClickListener{	
	ConfirmRecipientsClickListener(Newsmscreate parent) {
		owner = parent;
	}
	
	public void onClick(View view){
		if (owner.checkedRecipients != null) {
			for (int j = 0; j < owner.checkedRecipients.size(); ++j) {
				HashMap recipient = (HashMap)owner.checkedRecipients.get(j);
				if ((recipient != null) && ("0".equals(recipient.get("Select")))) {
					// Every entry with Select "0" must carry a Number value, or a
					// NullPointerException leaves the click.
					String number = recipient.get("Number").toString();
					// 号码在联系人中存在时，从已选收件人中移除
					if (owner.contactList != null) {
						for (int k=0; k < owner.contactList.size(); k++) {
							HashMap contactMap = (HashMap)owner.contactList.get(k);
							if (contactMap != null) {
								if (number.equals(contactMap.get(Newsmscreate.mapKeys[1]))) {
									owner.removeRecipient(number);
									if (owner.contactSelectView != null) {
										owner.contactSelectView.setContacts(owner.selectedContactMaps);
									}
									// Only the first contact with a matching number triggers
									// removal and a refresh of the contact chips.
									break;
								}
							}
						}
					}
					// 在输入框中删除此号码
					String currSelectedNumbers = owner.numberEdit.getText().toString().trim();
					if (!"".equals(currSelectedNumbers) && (currSelectedNumbers != null)) {
						if (currSelectedNumbers.indexOf(",") > -1) {
							String[] numbers = currSelectedNumbers.split(",");
							for (int n = 0; n < numbers.length; n++) {
								if (number.equals(numbers[n])) {
									// The last of several numbers has no trailing comma, so its
									// leading comma is removed instead. For example, removing 222
									// from "111,222" gives "111", and removing 111 gives "222".
									if (n == numbers.length-1 && numbers.length > 1) {
										currSelectedNumbers = currSelectedNumbers.replace("," + number, "");
									} else {
										currSelectedNumbers = currSelectedNumbers.replace(number + ",", "");
									}
									if (owner.numberEdit != null) {
										owner.numberEdit.setText(currSelectedNumbers);
									}
									break;
								}
							}
						} else if (currSelectedNumbers.equals(number)) {
							if (owner.numberEdit != null) {
								owner.numberEdit.setText("");
							}
						}
					}
				}
			}
		}	
				
		if (owner.listAdapter != null) {
			owner.listAdapter.notifyDataSetChanged();	
		}
		try{
			// A null or failing dialog is only printed, so the refresh above has already happened
			// either way.
			owner.recipientDialog.cancel();	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	final Newsmscreate owner;
}
