/*
 * Opens Newsmsjingdian for a result with request code 88, after removing the letter overlay from
 * the window. A removal that throws, such as for a view that is not attached, is silently ignored.
 */
package com.valnerio.android;

import android.content.Intent;
import android.view.View;

//打开短信内容选择页面
class OpenTemplatesClickListener implements View.OnClickListener{
	OpenTemplatesClickListener(Newsmscreate parent){
		owner = parent;
	}

	public void onClick(View v){
		try{
			if (owner.letterOverlay != null) {
				owner.getWindowManager().removeView(owner.letterOverlay);
			}
		}catch(Exception e){
			
		}
		
		Intent dintent = 
			new Intent();
		dintent.setClass(owner, Newsmsjingdian.class);
		// ResultItemClickListener answers with this same value, 88, as its result code.
		owner.startActivityForResult(dintent, 88);
	
	}

	final Newsmscreate owner;
}
