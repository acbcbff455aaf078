package com.valnerio.android;

import android.view.View;

//返回按钮
class FinishClickListener5 implements View.OnClickListener{
	FinishClickListener5(Newsmsjingdian parent){
		owner = parent;
	}
	
	/**
	 * Closes the template screen with no result.
	 */
	public void onClick(View v){
		owner.finish();
	}
	
	final Newsmsjingdian owner;
}
