package com.valnerio.android;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

class ContactClickListener implements View.OnClickListener
{
	private final int position;
	final ContactSearchAdapter adapter;

	ContactClickListener(ContactSearchAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Reads the name and number at the bound position, then finds the first item with the same
	 * number.
	 */
	public void onClick(View v)
	{
		Object nameObj = ((HashMap)this.adapter.items.get(this.position)).get(this.adapter.keys[0]);//姓名
		Object numberObj = ((HashMap)this.adapter.items.get(this.position)).get(this.adapter.keys[1]);
		String str1 = "";
		if (nameObj != null)
		{
			str1 = nameObj.toString();
		}
		String str2 = "";
		if (numberObj != null)
		{
			str2 = numberObj.toString();
		}
		
		// Duplicate numbers resolve to the first match, so the position sent may differ from the
		// clicked row.
		int i = -1;
        if (adapter.items != null) {
            for (int j = 0; j < adapter.items.size(); ++j) {
                HashMap localMap = (HashMap)adapter.items.get(j);
                String str = (localMap != null) ? String.valueOf(localMap.get(NewDial.contactKeys[1])) : "";
                if (str.equals(str2)) {
                    i = j;
                    break;
                }
            }
        }
        // No activity starts when no item matches the number.
        if (i != -1) {
            Intent localIntent = new Intent();
            localIntent.putExtra("contactPhone", Data.findNumberInContacts(str2));
            localIntent.putExtra("contactID", Data.lookupContactId(str2));
            localIntent.putExtra("contactName", str1);
            localIntent.putExtra("position", i);
            localIntent.setClass(adapter.dial, Look_Contact.class);
            adapter.dial.startActivity(localIntent);
        }
	}
}
