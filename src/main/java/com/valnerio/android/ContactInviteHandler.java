/*
 * Runs on the handler's looper thread and applies the results that ContactLoadThread posts.
 * Message 1 installs the loaded contact list on the screen; message 2 closes the activity.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//更新UI控制
class ContactInviteHandler extends Handler
{
	final ContactInviteUI ui;
	
	ContactInviteHandler(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				// Sent by ContactLoadThread after the list is built and sorted. If the list is
				// null or empty, the screen is left unchanged.
				if (ui.contactList != null && ui.contactList.size() > 0)
				{
					if (ui.indexAdapter == null)
					{
						ui.indexAdapter = new InviteListAdapter(ui, ui, ui.contactList, R.layout.contact_invite_css, ui.columnNames, ui.columnViewIds);
					}
					
					try
					{
						ui.layoutHeader.setVisibility(View.VISIBLE);
						ui.layoutMain.setVisibility(View.GONE);
						ui.searchInput.setAdapter(ui.indexAdapter);
						ui.searchInput.setHint("共有" + ui.contactCount + "位朋友可以分享");
						// Every loaded contact starts with state "1", so the checked count starts
						// equal to the contact count.
						ui.checkedCount = ui.contactCount;
						ui.confirmButton.setText("确定(" + ui.checkedCount + ")");
						ui.contactListView.setAdapter(ui.indexAdapter);
						ui.contactListView.setVisibility(View.VISIBLE);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			break;
			
			case 2:
				ui.finish();
			break;
		}
	}
}
