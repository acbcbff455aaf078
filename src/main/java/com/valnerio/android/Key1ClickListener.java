package com.valnerio.android;

import android.view.View;

import com.valnerio.tcp.TcpCallClient;

class Key1ClickListener implements View.OnClickListener {
	final CallingNewUI owner;

	Key1ClickListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The digit is sent only while connected and an engine exists; the display always appends
		// it.
		if (TcpCallClient.connected && this.owner.callEngine != null) {
			this.owner.callEngine.sendDtmf('1');
		}
		this.owner.digitsText.setText(this.owner.digitsText.getText().toString() + "1");
	}
}
