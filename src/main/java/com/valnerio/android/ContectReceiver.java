/*
 * Turns "com.valnerio.Contect" broadcasts into messages for the owning Contect's handler. The
 * "index" extra becomes message.what, and the index decides which string-array extras are passed
 * as message.obj.
 */
package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

class ContectReceiver extends BroadcastReceiver
{
	final Contect owner;

	ContectReceiver(Contect contect)
	{
		super();
		this.owner = contect;
	}

	@Override
	public void onReceive(Context instance, Intent intent)
	{
		if (intent.getAction().equals("com.valnerio.Contect"))
		{
			int index = -1;
			index = intent.getIntExtra("index", -1);
			// A broadcast without an "index" extra reads the default -1 and is ignored.
			if (-1 != index)
			{
				Message message = new Message();
				message.what = index;
				// Indexes 13 and 4 carry no payload; 8, 9 and 5 carry "addcon"; 7 carries
				// "dellist"; 6 carries a two-element list of "changedel" then "changecon". Any
				// other index is sent with a null obj.
				if (index != 13 && index != 4)
				{
					if (index != 8 && index != 9 && index != 5)
					{
						if (index == 7)
						{
							message.obj = intent
									.getStringArrayExtra("dellist");
						} else if (index == 6)
						{
							String delname[] = intent
									.getStringArrayExtra("changedel");
							String conname[] = intent
									.getStringArrayExtra("changecon");
							ArrayList list = new ArrayList();
							list.add(delname);
							list.add(conname);

							message.obj = list;
						}
					} else
					{
						message.obj = intent.getStringArrayExtra("addcon");
					}
				}
				this.owner.handler.sendMessage(message);
			}
		}
	}
}
