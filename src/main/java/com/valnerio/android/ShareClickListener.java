/*
 * Collects into ui.filteredList the number of every row whose state column is "1", skipping empty
 * numbers. It then shows an ok/cancel dialog saying how many friends will receive the message,
 * with ShareConfirmCallback as the callback that sends the batch. Any exception from the outer
 * block is swallowed, and no dialog appears.
 */
package com.valnerio.android;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

class ShareClickListener implements View.OnClickListener
{
	final ContactInviteUI ui;
	
	ShareClickListener(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
    	try
    	{
            int contactCount = ui.contactList.size();
            // A new list is built on each click, so earlier selections are not carried over.
            ui.filteredList = new ArrayList();
			for (int i = 0; i < contactCount; i++)
            {
            	// A row with no state value throws here; the outer catch handles it and ends the
            	// share.
            	if ("1".equals(((HashMap<String, String>) ui.contactList.get(i)).get(ui.columnNames[5]).toString()))
            	{
            		try
                	{
            			String number = ((HashMap<String, String>) ui.contactList.get(i)).get(ui.columnNames[1]).toString();
                		if (number != null && !"".equals(number))
                        {
                        	ui.filteredList.add(number);
                        }
                	}
            		catch (Exception e)
            		{
            			e.printStackTrace();
            		}
            	}
            }
			
			String message =  "为了提升本次分享效果,星语将使用您的手机发送短信.\n本次共与" + ui.filteredList.size() + "位朋友分享星语电话";

			Tool.showOkCancelDialog(ui, "分   享", "取   消", message, null, new ShareConfirmCallback(this), null);
        }
    	catch(Exception e) 
        {
        	
        }
	}
}
