/*
 * Handles messages for the new-SMS screen. Message 1 stores the contact maps carried in the
 * message and loads contacts from them, and message 0 shows the contact list in the screen's list
 * view and search box. Unknown codes are ignored.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class SmsCreateHandler extends Handler
{
	final Newsmscreate activity;

	SmsCreateHandler(Newsmscreate newsmscreate)
	{
		this.activity = newsmscreate;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
		break;
		case 0:
			if ((activity.contactList == null) || (activity.contactList.size() < 0)){
				return;
			}
			if (activity.layoutLine2 != null)
				activity.layoutLine2.setVisibility(View.GONE);
			if (activity.layoutLine3 != null)
				activity.layoutLine3.setVisibility(View.VISIBLE);
			activity.showLetterBar();
			// The adapter is built once and later messages only notify it; it is then set again on
			// both the list view and the search box.
			if (activity.listAdapter == null)
				activity.listAdapter = new SmsCreateContactAdapter(activity,activity, activity.contactList, R.layout.smsnewphones_list_css, Newsmscreate.mapKeys, activity.rowViewIds);
			else
				activity.listAdapter.notifyDataSetChanged();
			if (activity.contactListView != null)
				activity.contactListView.setAdapter(activity.listAdapter);
			if (activity.searchEdit != null)
				activity.searchEdit.setAdapter(activity.listAdapter);
		break;
		case 1:
			// Replaces the shared contacts list, then loads the contacts from it; an empty phone book
			// shows the empty list instead of asking again.
			Contect.contactMaps = (ArrayList)msg.obj;
			if (Contect.contactMaps != null && Contect.contactMaps.size() > 0)
				activity.loadContacts();
			else {
				// An empty list still goes through message 0, so the list layout and letter bar
				// are shown.
				activity.contactList = new ArrayList();
				sendEmptyMessage(0);
			}
		}
	}
}
