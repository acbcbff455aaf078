/*
 * Opens Look_Contact for a contact search row when its image is clicked. It reads the name and
 * number at the bound position of the adapter's current items, then finds the first row whose
 * NewDial.contactKeys[1] value equals that number and sends that index with contact details looked
 * up by number.
 */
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

	public void onClick(View v)
	{
		Object nameObj = ((HashMap)this.adapter.items.get(this.position)).get(this.adapter.keys[0]);//姓名
		Object numberObj = ((HashMap)this.adapter.items.get(this.position)).get(this.adapter.keys[1]);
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
		
		// A null row compares as an empty string; when no row matches, i stays -1 and no screen
		// starts. The index refers to the list shown now, which may be filtered.
		int i = -1;
        if (adapter.items != null) {
            for (int j = 0; j < adapter.items.size(); ++j) {
                HashMap item = (HashMap)adapter.items.get(j);
                String itemNumber = (item != null) ? String.valueOf(item.get(NewDial.contactKeys[1])) : "";
                if (itemNumber.equals(number)) {
                    i = j;
                    break;
                }
            }
        }
        if (i != -1) {
            Intent intent = new Intent();
            intent.putExtra("contactPhone", Data.findNumberInContacts(number));
            intent.putExtra("contactID", Data.lookupContactId(number));
            intent.putExtra("contactName", name);
            intent.putExtra("position", i);
            intent.setClass(adapter.dial, Look_Contact.class);
            adapter.dial.startActivity(intent);
        }
	}
}
