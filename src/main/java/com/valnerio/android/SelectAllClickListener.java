/*
 * Select-all button for the invite screen. It decides the new allChecked value and sets
 * checkedCount to 0 or to contactCount. It relabels both buttons, writes the matching state into
 * every row of contactList in place, and redraws the list.
 */
package com.valnerio.android;

import android.view.View;

import java.util.HashMap;

class SelectAllClickListener implements View.OnClickListener
{
	final ContactInviteUI ui;
	
	SelectAllClickListener(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
		ui.selectAllChanged = true;
		
		// isLoaded is true only on the first click, so the first click keeps allChecked and later
		// clicks flip it.
		if (!ui.isLoaded)
		{
			ui.allChecked = !ui.allChecked;
		}
		
		ui.isLoaded = false;
		
		// The label names the action the next click will perform: select all or cancel all.
		if (!ui.allChecked)
		{
			ui.checkedCount = 0;
			ui.selectAllButton.setText("选择全部");
		}
		else
		{
			ui.checkedCount = ui.contactCount;
			ui.selectAllButton.setText("取消全部");
		}
		
		ui.confirmButton.setText("确定(" + ui.checkedCount + ")");

		for (int i = 0; i < ui.contactList.size(); i++)
		{
			// Rows are edited in place, unlike InviteItemClickListener, which replaces them.
			ui.contactIndexMap = (HashMap<String, String>) ui.contactList.get(i);
			if (ui.allChecked)
			{
				ui.contactIndexMap.put(ui.columnNames[5], "1");
			}
			else
			{
				ui.contactIndexMap.put(ui.columnNames[5], "0");
			}
		}
		
		if (ui.indexAdapter != null)
		{
			ui.indexAdapter.notifyDataSetChanged();
		}
	}
}
