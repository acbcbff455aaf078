package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

class DialActionReceiver extends BroadcastReceiver
{
	final NewDial dial;

	DialActionReceiver(NewDial paramNewDial)
	{
		this.dial = paramNewDial;
	}

	public void onReceive(Context context, Intent intent)
	{
		// Only the com.valnerio.NewDial action is handled. With isHandler set, the tag becomes the
		// message code, and its payload is picked by the tag.
		if (intent.getAction().equals("com.valnerio.NewDial"))
		{
			int i = intent.getIntExtra("tag", -1);

			boolean isHandler = intent.getBooleanExtra("isHandler", false);
			if (isHandler)
			{
				Message localMessage = new Message();
				localMessage.what = i;
				// Tags 20 and 21 send a message with no payload; unknown tags do the same.
				if (i == 9){
					String str = intent.getStringExtra("isdelok");
					localMessage.obj = str;
				}else if (i == 16){
					String[] server = intent.getStringArrayExtra("newCon");
					localMessage.obj = server;
				}else if (i == 6){
					ArrayList localArrayList = (ArrayList)intent.getSerializableExtra("oldcall");
					localMessage.obj = localArrayList;
				}else if (i == 20){
				}else if (i == 21){
				}else if (i == 22){
					String[] str = intent.getStringArrayExtra("changecon");
					localMessage.obj = str;
				}
				dial.messageHandler.sendMessage(localMessage);
				return;
			}
			// Without isHandler, tag 1 deletes the call history of a number. Other tags may update
			// a contact when the tag is 2, then show or refresh panels from their flags.
			if (i == 1){
				int position = intent.getIntExtra("position", -1);
				String number = intent.getStringExtra("number");
				NewDial.deleteCallHistory(dial, number, position);
			}else {
				if (i == 2){ 
					String name = intent.getStringExtra("name");
					String number = intent.getStringExtra("phone");
					dial.updateContact(number,name);
				}
				boolean showPanel = intent.getBooleanExtra("isshow", false);
				boolean showNewPanel = intent.getBooleanExtra("isnewshow", false);
				if (showPanel){
					dial.showPanel();
				}if (showNewPanel){
					dial.refreshPanel();
				}
			}
		}
	}
}
