/*
 * Swaps the owner's account box background between a focused and an unfocused drawable whenever
 * its focus changes, and ignores any exception the swap throws.
 */
package com.valnerio.android;

import android.view.View;

class AlcFocusListener implements View.OnFocusChangeListener {
	final Alc owner;

	AlcFocusListener(Alc owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			if (hasFocus) {
				this.owner.accountBox.setBackgroundResource(R.drawable.bg_edit_s);
			} else {
				this.owner.accountBox.setBackgroundResource(R.drawable.bg_edit);
			}
		} catch (Exception ex) {
		}
	}
}
