/*
 * Keypad handler for '*'. It sends the key as DTMF only while TcpCallClient reports connected and
 * an engine exists, but it always appends the key to the display.
 */
package com.valnerio.android;

import android.view.View;

import com.valnerio.tcp.TcpCallClient;

class CallStarListener implements View.OnClickListener {
	final CallingNewUI owner;

	CallStarListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (TcpCallClient.connected && this.owner.callEngine != null) {
			this.owner.callEngine.sendDtmf('*');
		}
		this.owner.digitsText.setText(this.owner.digitsText.getText().toString() + "*");
	}
}
