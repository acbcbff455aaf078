/*
 * Forwards a click to the owning Newsmsjingdian's reload, passing the clicked view.
 */
package com.valnerio.android;

import android.view.View;

//网络失败
class ReloadClickListener implements View.OnClickListener{
	ReloadClickListener(Newsmsjingdian parent){
		owner = parent;
	}
	
	public void onClick(View v){
		owner.reload(v);
	}

	final Newsmsjingdian owner;
}
