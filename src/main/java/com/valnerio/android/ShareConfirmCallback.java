/*
 * Runs after the share dialog. It sends every collected number by SMS through SmsSender, then
 * shows a done dialog whose callback closes the screen. If sending throws, the stack trace is
 * printed and no dialog is shown.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class ShareConfirmCallback implements Callback
{
	final ShareClickListener parent;
	
	ShareConfirmCallback(ShareClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onResult(int which, Object data)
	{
		try
		{
			new SmsSender().sendSmsList(parent.ui.filteredList, true, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		Tool.showOkDialog(parent.ui, "已成功与朋友分享星语电话", null, new ShareDoneCallback(this));
	}
}
