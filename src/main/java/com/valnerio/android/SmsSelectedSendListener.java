/*
 * Collects the numbers of contacts whose column-5 flag is "1" into a string where each number is
 * followed by a comma. If any contact is selected, it sends page broadcast 2 and opens
 * Newsmscreate with that string as "phone".
 */
package com.valnerio.android;

import android.view.View;

import java.util.HashMap;

class SmsSelectedSendListener implements View.OnClickListener {
	final ChatingNewSmsUI owner;

	SmsSelectedSendListener(ChatingNewSmsUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			int size = this.owner.contactList.size();
			boolean anySelected = false;
			String phones = "";
			for (int i = 0; i < size; i++) {
				if ("1".equals(((HashMap) this.owner.contactList.get(i)).get(
						this.owner.columnKeys[5]).toString())) {
					try {
						String phone = (String) ((HashMap) this.owner.contactList
								.get(i)).get(this.owner.columnKeys[1]);
						// A null or empty number is left out but still counts as a selection, so
						// the string can be empty. For example, a selected "13912345678" plus a
						// selected "" give "13912345678,".
						if ((phone != null) && (!phone.equals(""))) {
							phones = phones
									+ (String) ((HashMap) this.owner.contactList
											.get(i)).get(this.owner.columnKeys[1])
									+ ",";
						}
					} catch (Exception e1) {
					}
					anySelected = true;
				}
			}
			if (anySelected) {
				Tool.sendPageBroadcast(this.owner, 2);
				HashMap extras = new HashMap();
				extras.put("phone", phones);
				Tool.startActivityWithExtras(this.owner, Newsmscreate.class, extras, true);
			}
		} catch (Exception ev) {
		}
	}
}
