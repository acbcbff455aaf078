package com.valnerio.android;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
	final Reg owner;

	UsernameFocusListener(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			// The check runs only on losing focus with a non-empty name.
			if (!hasFocus) {
				owner.username = owner.usernameField.getText().toString().trim();
				if ((owner.username != null) && !owner.username.equals("")) {
					owner.data.isRawReply = false;
					// Index 0 checks the name as typed; any other index checks areaPrefix + name,
					// matching what RegSubmitCallback stores.
					if (owner.operatorIndex == 0)
						owner.data.startRequest(
								owner.activity,
								owner.handler,
								(new StringBuilder())
										.append("/NewInface/Zb/regm.asp?act=check&username=")
										.append(owner.username).toString(), 0);
					else
						owner.data.startRequest(
								owner.activity,
								owner.handler,
								(new StringBuilder())
										.append(
												"/NewInface/Zb/regm.asp?act=check&username=")
										.append(owner.areaPrefix).append(
												owner.username).toString(), 0);
				}
			}
		} catch (Exception exception) {
		}
	}
}
