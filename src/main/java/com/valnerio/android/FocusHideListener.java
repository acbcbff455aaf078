/*
 * When the number field gains focus, hides the content box's counters and template icon, drops its
 * minimum height to 42 pixels and moves focus to the number field; losing focus does nothing.
 */
package com.valnerio.android;

import android.view.View;

//收件人号码输入框监听
class FocusHideListener implements View.OnFocusChangeListener{
	FocusHideListener(Newsmscreate parent){
		owner = parent;
	}
	
	public void onFocusChange(View v, boolean hasFocus){
		if (hasFocus) {
			owner.charCountText.setVisibility(View.GONE);
			owner.smsCountText.setVisibility(View.GONE);
			owner.templateIcon.setVisibility(View.GONE);
			owner.contentEdit.setMinHeight(42);
			owner.numberEdit.requestFocus();
		}
	}

	final Newsmscreate owner;
}
