package com.valnerio.android;

import com.valnerio.callback.Callback;

class NumberCallback
	implements Callback
{
	NumberCallback(Newsmscreate a0)
	{
		owner = a0;
	}

	@Override
	public void onResult(int i, Object obj)
	{
		// Only result code 0 removes the returned number and recounts.
		if(i == 0)
		{
			String s = String.valueOf(obj);
			owner.removeRecipient(s);
			owner.updateCounts();
		}
	}

	final Newsmscreate owner;
}
