package com.valnerio.android;

import com.valnerio.callback.Callback;

class RegSubmitCallback implements Callback {
	final Reg owner;

	RegSubmitCallback(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onResult(int which, Object data) {
		if (which == 1 && Data.retVal.equals("0")) {
			// Index 0 stores the username as typed; any other index prefixes areaPrefix, e.g.
			// "021" + "5551234" gives "0215551234".
			if (owner.operatorIndex == 0)
				Data.registeredUserName = owner.username;
			else
				Data.registeredUserName = (new StringBuilder())
						.append(owner.areaPrefix).append(owner.username)
						.toString();
			Data.registeredPassword = owner.password;
			Reg.submitted = true;
			Tool.startActivityAndFinish(owner, Alc.class);
		}
	}
}
