package com.valnerio.android;

import android.view.View;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
	final Reg owner;

	ConfirmPasswordFocusListener(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			if (hasFocus)
				owner.confirmPasswordBox
						.setBackgroundResource(R.drawable.bg_edit_s);
			else
				owner.confirmPasswordBox
						.setBackgroundResource(R.drawable.bg_edit);
		} catch (Exception exception) {
		}
	}
}
