/*
 * Grows the message box while it has focus and shrinks it otherwise. On focus the counters and
 * template icon are shown and the minimum height becomes twice the sign button height plus 4. On
 * blur they are hidden and the height falls to one button height.
 */
package com.valnerio.android;

import android.view.View;

//短信内容输入框监听
class FocusShowListener implements View.OnFocusChangeListener{
	FocusShowListener(Newsmscreate parent){
		owner = parent;
	}
	
	public void onFocusChange(View v, boolean hasFocus){
		if (hasFocus) {
			owner.charCountText.setVisibility(View.VISIBLE);
			owner.smsCountText.setVisibility(View.VISIBLE);
			owner.templateIcon.setVisibility(View.VISIBLE);
			// For example, a 60-pixel sign button gives 124 pixels; a button not yet laid out,
			// with height 0, gives 4.
			owner.contentEdit.setMinHeight(owner.signButton.getHeight()*2+4);
			owner.contentEdit.requestFocus();
		} else {
			owner.charCountText.setVisibility(View.GONE);
			owner.smsCountText.setVisibility(View.GONE);
			owner.templateIcon.setVisibility(View.GONE);
			owner.contentEdit.setMinHeight(owner.signButton.getHeight());
		}
	}
	
	final Newsmscreate owner;
}
