package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

class DialActionReceiver extends BroadcastReceiver
{
	final NewDial dial;

	DialActionReceiver(NewDial dial)
	{
		this.dial = dial;
	}

	public void onReceive(Context context, Intent intent)
	{
		// Only the com.valnerio.NewDial action is handled. With isHandler set, the tag becomes the
		// message code, and its payload is picked by the tag.
		if (intent.getAction().equals("com.valnerio.NewDial"))
		{
			int tag = intent.getIntExtra("tag", -1);

			boolean isHandler = intent.getBooleanExtra("isHandler", false);
			if (isHandler)
			{
				Message msg = new Message();
				msg.what = tag;
				// Tags 20 and 21 send a message with no payload; unknown tags do the same.
				if (tag == 9){
					msg.obj = intent.getStringExtra("isdelok");
				}else if (tag == 16){
					msg.obj = intent.getStringArrayExtra("newCon");
				}else if (tag == 6){
					msg.obj = (ArrayList)intent.getSerializableExtra("oldcall");
				}else if (tag == 20){
				}else if (tag == 21){
				}else if (tag == 22){
					msg.obj = intent.getStringArrayExtra("changecon");
				}
				dial.messageHandler.sendMessage(msg);
				return;
			}
			// Without isHandler, tag 1 deletes the call history of a number. Other tags may update
			// a contact when the tag is 2, then show or refresh panels from their flags.
			if (tag == 1){
				int position = intent.getIntExtra("position", -1);
				String number = intent.getStringExtra("number");
				NewDial.deleteCallHistory(dial, number, position);
			}else {
				if (tag == 2){ 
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
