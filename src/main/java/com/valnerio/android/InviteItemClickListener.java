/*
 * Toggles one contact's selection when its row on the invite screen is tapped. The row's values
 * are read back from its text views, and the state value decides the direction. A new map with the
 * state flipped replaces contactList[position - 1]. selectedNumbers, a ";"-joined string of
 * numbers, and checkedCount are updated to match before the confirm button and list are refreshed.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;

class InviteItemClickListener implements AdapterView.OnItemClickListener
{
	final ContactInviteUI ui;
	
	InviteItemClickListener(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	//联系人列表中的点击
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		// Values come from the row's views, so they are whatever the adapter last bound to this
		// row.
		String contactName = ((TextView) view.findViewById(ui.columnViewIds[0])).getText().toString();
		String phoneNumber = ((TextView) view.findViewById(ui.columnViewIds[1])).getText().toString();
		String pinyin = ((TextView) view.findViewById(ui.columnViewIds[2])).getText().toString();
		String letter = ((TextView) view.findViewById(ui.columnViewIds[4])).getText().toString();
		// The view under columnViewIds[5] holds the state text "1" or "0". The cast requires
		// getText to return a String.
		String agency = (String) ((TextView) view.findViewById(ui.columnViewIds[5])).getText();
		String location = (String) ((TextView) view.findViewById(ui.columnViewIds[6])).getText();
		
		// Toggles selection: "1" deselects, removes ";number" from the selected numbers and decrements
		// the count.
		if ("1".equals(agency))
		{
			ui.checkedCount--;
			// The first number is stored without a leading ";", so one is put before it while
			// removing.
			ui.selectedNumbers = (";" + ui.selectedNumbers).replace(";" + phoneNumber, "").replaceFirst("^;", ""); 	
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(ui.columnNames[0], contactName);
			map.put(ui.columnNames[1], phoneNumber);
			map.put(ui.columnNames[2], pinyin);
			map.put(ui.columnNames[3], "");
			map.put(ui.columnNames[4], letter);
			map.put(ui.columnNames[5], "0");
			map.put(ui.columnNames[6], location);
			// List position 0 is not a contactList row, hence the offset of one.
			ui.contactList.set(position - 1, map);
		}
		else
		{
			ui.checkedCount++;
			if (ui.selectedNumbers == null || ui.selectedNumbers.equals(""))
			{
				ui.selectedNumbers = phoneNumber;
			}
			else
			{
				ui.selectedNumbers += (";" + phoneNumber);
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(ui.columnNames[0], contactName);
			map.put(ui.columnNames[1], phoneNumber);
			map.put(ui.columnNames[2], pinyin);
			map.put(ui.columnNames[3], "");
			map.put(ui.columnNames[4], letter);
			map.put(ui.columnNames[5], "1");
			map.put(ui.columnNames[6], location);
			ui.contactList.set(position - 1, map);
		}
		
		// Clamped so the button never shows a negative count.
		if (ui.checkedCount < 0)
		{
			ui.checkedCount = 0;
		}

		ui.confirmButton.setText("确定(" + ui.checkedCount + ")");
		try
		{
			if (ui.indexAdapter != null)
			{
				ui.indexAdapter.notifyDataSetChanged();
			}
		}
		catch (Exception e) {}
	}
}
