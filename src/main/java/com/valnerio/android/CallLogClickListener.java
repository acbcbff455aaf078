/*
 * Opens the Look_Contact screen for the number of a call-log row when its call button is clicked.
 * It reads the name and number at the bound position, then finds the first row in the adapter's
 * current items whose ItemNum equals that number and passes that index, with contact details
 * looked up by Data, in the intent.
 */
package com.valnerio.android;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class CallLogClickListener implements View.OnClickListener
{
	private final int position;
	final CallLogAdapter adapter;

	CallLogClickListener(CallLogAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v)
	{
		Object nameObj = ((HashMap)this.adapter.items.get(this.position)).get(this.adapter.keys[1]);
		Object numberObj = ((HashMap)this.adapter.items.get(this.position)).get(this.adapter.keys[2]);
		String name = "";
		if (nameObj != null)
		{
			name = nameObj.toString();
		}
		String number = "";
		if (numberObj != null)
		{
			number = numberObj.toString();
		}
		// The index sent is the first row holding this number, which can come before position;
		// when no row matches, row stays -1 and nothing starts.
		int row = -1;
		if (adapter.items != null){
			for (int j = 0; j < adapter.items.size(); ++j){
				String itemNumber = String.valueOf(((HashMap)adapter.items.get(j)).get("ItemNum"));
				if (itemNumber.equals(number)){
					row = j;
					break;
				}
			}
		}
		if (row > -1){
			Intent intent = new Intent();
			intent.putExtra("contactPhone", Data.findNumberInContacts(number));
			intent.putExtra("contactID", Data.lookupContactId(number));
			intent.putExtra("contactName", name);
			intent.putExtra("position", row);
			intent.setClass(adapter.dial, Look_Contact.class);
			adapter.dial.startActivity(intent);
		}

	}
}
