/*
 * Toggles a contact's SMS selection when its row is tapped. It reads name, number, phone, key and
 * flag from the row's text views through owner.viewIds. It then replaces the entry at position - 1
 * in owner.contactList with a new map that holds the same values and the flipped flag, and
 * refreshes the adapter.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ChatingNewSmsUI owner;

	ContactItemClickListener(ChatingNewSmsUI owner) {
		this.owner = owner;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
    @Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		String name = ((TextView) view.findViewById(this.owner.viewIds[0]))
				.getText().toString();
		String num = ((TextView) view.findViewById(this.owner.viewIds[1]))
				.getText().toString();
		String tel = ((TextView) view.findViewById(this.owner.viewIds[2]))
				.getText().toString();
		String key = ((TextView) view.findViewById(this.owner.viewIds[4]))
				.getText().toString();
		String flag = (String) ((TextView) view
				.findViewById(this.owner.viewIds[5])).getText();
		// Only numbers of 11 or more characters that begin with 13, 00, 15, 18 or 14 can be
		// selected. For example, "13912345678" passes, while "02112345678" gets the cannot-send
		// dialog.
		if ((num.length() >= 11)
				&& ((num.startsWith("13")) || (num.startsWith("00"))
						|| (num.startsWith("15")) || (num.startsWith("18")) || (num
						.startsWith("14")))) {
			// A flag of "1" means selected and becomes "0"; any other value, including an empty
			// one, becomes "1".
			if ("1".equals(flag)) {
				HashMap item = new HashMap();
				item.put(this.owner.columnKeys[0], name);
				item.put(this.owner.columnKeys[1], num);
				item.put(this.owner.columnKeys[2], tel);
				// Column 3 is set to an empty string in both branches.
				item.put(this.owner.columnKeys[3], "");
				item.put(this.owner.columnKeys[4], key);
				item.put(this.owner.columnKeys[5], "0");
				// The adapter position is shifted down by one to index contactList, so tapping row
				// 1 updates entry 0.
				this.owner.contactList.set(position - 1, item);
				try {
					this.owner.contactAdapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}
			} else {
				HashMap item = new HashMap();
				item.put(this.owner.columnKeys[0], name);
				item.put(this.owner.columnKeys[1], num);
				item.put(this.owner.columnKeys[2], tel);
				item.put(this.owner.columnKeys[3], "");
				item.put(this.owner.columnKeys[4], key);
				item.put(this.owner.columnKeys[5], "1");
				this.owner.contactList.set(position - 1, item);
				try {
					this.owner.contactAdapter.notifyDataSetChanged();
				} catch (Exception ex) {
				}
			}
		} else {
			Tool.showOkDialog(this.owner, "抱歉,无法向该联系人的号码发送短信.", null);
		}
	}
}
