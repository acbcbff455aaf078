package com.valnerio.android;

import android.view.View;

class RegClickListener implements View.OnClickListener {
	final Reg owner;

	RegClickListener(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onClick(View v) {
		// Every tap calls submit() on the Reg that built this listener.
		owner.submit();
	}
}
