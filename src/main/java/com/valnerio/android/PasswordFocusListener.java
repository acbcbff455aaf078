package com.valnerio.android;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final Reg owner;

	PasswordFocusListener(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Any exception here, such as passwordBox being null, is swallowed, so a focus change
		// cannot crash.
		try {
			if (hasFocus)
				owner.passwordBox
						.setBackgroundResource(R.drawable.bg_edit_s);
			else
				owner.passwordBox
						.setBackgroundResource(R.drawable.bg_edit);
		} catch (Exception exception) {
		}
	}
}
