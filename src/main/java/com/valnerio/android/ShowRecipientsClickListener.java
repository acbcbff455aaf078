/*
 * Click handler that opens the owner's recipient selection dialog, passing the owner itself.
 */
package com.valnerio.android;

import android.view.View;

//创建收件人选择对话框
class ShowRecipientsClickListener implements View.OnClickListener{
	ShowRecipientsClickListener(Newsmscreate parent){
		owner = parent;	
	}
	
	public void onClick(View v){
		owner.showRecipientDialog(owner);
		
	}
	
	final Newsmscreate owner;
}
