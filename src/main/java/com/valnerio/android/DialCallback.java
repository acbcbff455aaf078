/*
 * Result 1 runs the pending retry task or, when there is none, clears NewDial.requesting and
 * restarts dialing; every other result is ignored.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class DialCallback implements Callback
{
	final NewDial dial;

	DialCallback(NewDial dial)
	{
		this.dial = dial;
	}

	public void onResult(int which, Object data)
	{
		if (which == 1)
		{
			if (this.dial.retryTask == null)
			{
				NewDial.requesting = false;
				this.dial.restartDial();
				return;
			}
			if (this.dial.retryTask != null)
			{
				this.dial.retryTask.execute();
			}
		}
	}
}
