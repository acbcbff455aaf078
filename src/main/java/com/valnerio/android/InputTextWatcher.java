/*
 * Keeps the number field's hint and the show-contacts button in step with the typed text. Blank
 * text with no selected contacts hides the button and restores the prompt hint. Any non-blank text
 * shows the button and clears the hint. Blank text while contacts are selected changes neither.
 */
package com.valnerio.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//输入框更改监听
class InputTextWatcher implements TextWatcher{
	InputTextWatcher(Newsmscreate parent){
		owner = parent;
	}
	
	public void afterTextChanged(Editable s) {
		
	}
	
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null || "".equals(s.toString().trim())) {
			if (owner.selectedContactMaps != null && owner.selectedContactMaps.size() <= 0) {
				if (owner.showContactsButton != null) {
					owner.showContactsButton.setVisibility(View.GONE);
				}
				if (owner.numberEdit != null) {
					owner.numberEdit.setHint("请输入对方手机号码");
				}
			}
		} else {
			if (owner.showContactsButton != null) {
				owner.showContactsButton.setVisibility(View.VISIBLE);
			}
			if (owner.numberEdit != null) {
				owner.numberEdit.setHint("");
			}
		}
		// Counts are refreshed after every change, blank or not.
		owner.updateCounts();
	}
	
	final Newsmscreate owner;
}
