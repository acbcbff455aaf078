package com.valnerio.android;

import android.view.View;

class ToAlcClickListener implements View.OnClickListener {
	final Reg owner;

	ToAlcClickListener(Reg reg) {
		this.owner = reg;
	}

	@Override
	public void onClick(View v) {
		// Opens Alc from Reg; the registration callbacks use startActivityAndFinish instead.
		Tool.launchActivity(owner, Alc.class);
	}
}
