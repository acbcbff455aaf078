/*
 * Click handler that finishes the owning Newsmsjingdian without calling setResult itself.
 */
package com.valnerio.android;

import android.view.View;

//返回按钮
class TemplateBackClickListener implements View.OnClickListener{
	TemplateBackClickListener(Newsmsjingdian parent){
		owner = parent;
	}
	
	public void onClick(View v){
		owner.finish();
	}
	
	final Newsmsjingdian owner;
}
