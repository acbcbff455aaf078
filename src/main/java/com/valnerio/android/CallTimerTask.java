/*
 * Timer task that builds a new Message on each run and posts it to the owner's call handler as
 * message 1205.
 */
package com.valnerio.android;

import android.os.Message;

import java.util.TimerTask;

class CallTimerTask extends TimerTask {
	final CallingNewUI owner;

	CallTimerTask(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message m = new Message();
		m.what = 1205;
		this.owner.callHandler.sendMessage(m);
	}
}
