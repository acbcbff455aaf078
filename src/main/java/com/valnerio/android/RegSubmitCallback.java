package com.valnerio.android;

import com.valnerio.callback.Callback;

class RegSubmitCallback implements Callback {
	final Reg owner;

	RegSubmitCallback(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onResult(int res, Object obj) {
		if (res == 1 && Data.retVal.equals("0")) {
			if (owner.operatorIndex == 0)
				Data.unusedValue = owner.username;
			else
				Data.unusedValue = (new StringBuilder())
						.append(owner.areaPrefix).append(owner.username)
						.toString();
			Data.unusedName = owner.password;
			Reg.submitted = true;
			Tool.startActivityAndFinish(owner, Alc.class);
		}
	}
}
