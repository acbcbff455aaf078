/*
 * Toggles one recipient in the selection dialog. The tapped row's text views supply the name,
 * number, pinyin index, select flag and contact tag. These build a fresh map with the flag
 * flipped, which replaces selectedRecipients at the same position. The matching checkedRecipients
 * entry has its Select flag flipped in place, so both lists stay aligned by position.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;

//选择联系人列表监听
class RecipientListClickListener
	implements AdapterView.OnItemClickListener
{
	RecipientListClickListener(Newsmscreate owner)
	{
		this.owner = owner;
	}

	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		// rowViewIds index 4 is not read; the new map gets an empty string under mapKeys[4]
		// instead.
		String name = ((TextView)view.findViewById(owner.rowViewIds[0])).getText().toString();
		String number = ((TextView)view.findViewById(owner.rowViewIds[1])).getText().toString();
		String pyindex = ((TextView)view.findViewById(owner.rowViewIds[2])).getText().toString();
		String selectFlag = (String)((TextView)view.findViewById(owner.rowViewIds[3])).getText();
		String isContact = (String)((TextView)view.findViewById(owner.rowViewIds[5])).getText();
		HashMap contectMap = new HashMap();
		// Positions in the dialog list must match checkedRecipients; an out-of-range position
		// throws here, before the try below.
		HashMap displayMap = (HashMap)owner.checkedRecipients.get(position);
		contectMap.put(Newsmscreate.mapKeys[0], name);
		contectMap.put(Newsmscreate.mapKeys[1], number);
		contectMap.put(Newsmscreate.mapKeys[2], pyindex);
		// "1" flips to "0"; any other flag, including an empty one, flips to "1".
		if("1".equals(selectFlag))
		{
			contectMap.put(Newsmscreate.mapKeys[3], "0");
			if(displayMap != null)
				displayMap.put("Select", "0");
		} else
		{
			contectMap.put(Newsmscreate.mapKeys[3], "1");
			if(displayMap != null)
				displayMap.put("Select", "1");
		}
		contectMap.put(Newsmscreate.mapKeys[4], "");
		contectMap.put(Newsmscreate.mapKeys[5], isContact);
		try
		{
			// Both lists must already hold an entry at this position; otherwise set() throws and the
			// exception is only printed, so no refresh happens.
			owner.selectedRecipients.set(position, contectMap);
			owner.checkedRecipients.set(position, displayMap);
			if(owner.recipientAdapter != null)
				owner.recipientAdapter.notifyDataSetChanged();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	final Newsmscreate owner;
}
