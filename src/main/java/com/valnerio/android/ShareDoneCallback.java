/*
 * After the done dialog, drops the collected number list and finishes the invite activity. finish
 * still runs if clearing the list throws an Exception.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class ShareDoneCallback implements Callback
{
	final ShareConfirmCallback parent;
	
	ShareDoneCallback(ShareConfirmCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onResult(int which, Object data)
	{
		try
		{
			parent.parent.ui.filteredList.clear();
			parent.parent.ui.filteredList = null;
		}
		catch(Exception e) {}
		
		parent.parent.ui.finish();
	}
}
