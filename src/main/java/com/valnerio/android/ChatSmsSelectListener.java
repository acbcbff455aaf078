/*
 * Toggles select-all in the SMS contact picker. Each click flips chatUi.allChecked and sets
 * selectAllChanged, which tells ContactListAdapter to repaint the checkbox on its next getView
 * call. It then rewrites the state column of every contact row. Rows with an empty NAME are letter
 * headers and are skipped.
 */
package com.valnerio.android;

import android.view.View;

import java.util.HashMap;

// 全选/取消全选联系人
class ChatSmsSelectListener implements View.OnClickListener
{
	final ChatingNewSmsUI chatUi;
	
	ChatSmsSelectListener(ChatingNewSmsUI parent)
	{
		this.chatUi = parent;
	}

	@Override
	public void onClick(View v)
	{
		chatUi.selectAllChanged = true;
		chatUi.allChecked = !chatUi.allChecked;
		
		for (int i = 0; i < chatUi.contactList.size(); i++)
		{
			if (!"".equals(((HashMap<String, String>) chatUi.contactList.get(i)).get("NAME").toString()))
			{
				// Each row is replaced by a fresh map rather than edited in place. Only columnKeys
				// 0 to 4 are copied, so any other key the old row held is dropped.
				chatUi.contactMap = new HashMap<String, String>();
				chatUi.contactMap.put(chatUi.columnKeys[0], ((HashMap<String, String>) chatUi.contactList.get(i)).get(chatUi.columnKeys[0]));
				chatUi.contactMap.put(chatUi.columnKeys[1], ((HashMap<String, String>) chatUi.contactList.get(i)).get(chatUi.columnKeys[1]));
				chatUi.contactMap.put(chatUi.columnKeys[2], ((HashMap<String, String>) chatUi.contactList.get(i)).get(chatUi.columnKeys[2]));
				chatUi.contactMap.put(chatUi.columnKeys[3], ((HashMap<String, String>) chatUi.contactList.get(i)).get(chatUi.columnKeys[3]));
				chatUi.contactMap.put(chatUi.columnKeys[4], ((HashMap<String, String>) chatUi.contactList.get(i)).get(chatUi.columnKeys[4]));
				
				// State "1" means checked and "0" unchecked; ContactListAdapter reads this value
				// to choose the checkbox icon.
				if (chatUi.allChecked)
				{
					chatUi.contactMap.put(chatUi.columnKeys[5], "1");
				}
				else
				{
					chatUi.contactMap.put(chatUi.columnKeys[5], "0");
				}
				
				chatUi.contactList.set(i, chatUi.contactMap);
			}
		}
		
		chatUi.contactAdapter.notifyDataSetChanged();
	}
}
