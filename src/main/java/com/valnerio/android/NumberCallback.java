/*
 * Callback that acts only on code 0: it removes the recipient whose number is data, converted with
 * String.valueOf, and refreshes the counts.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class NumberCallback
	implements Callback
{
	NumberCallback(Newsmscreate parent)
	{
		owner = parent;
	}

	@Override
	public void onResult(int which, Object data)
	{
		if(which == 0)
		{
			owner.removeRecipient(String.valueOf(data));
			owner.updateCounts();
		}
	}

	final Newsmscreate owner;
}
