/*
 * Keypad handler for the digit 0. It sends the digit as DTMF only while TcpCallClient reports
 * connected and an engine exists, but it always appends the digit to the display.
 */
package com.valnerio.android;

import android.view.View;

import com.valnerio.tcp.TcpCallClient;

class CallDigit0Listener implements View.OnClickListener {
	final CallingNewUI owner;

	CallDigit0Listener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (TcpCallClient.connected && this.owner.callEngine != null) {
			this.owner.callEngine.sendDtmf('0');
		}
		this.owner.digitsText.setText(this.owner.digitsText.getText().toString() + "0");
	}
}
