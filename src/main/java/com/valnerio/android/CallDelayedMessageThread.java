/*
 * Background thread that can first hang up the owner's call engine, then sleeps for the given
 * delay and posts message 1305 to the owner's call handler.
 */
package com.valnerio.android;

import android.os.Message;

class CallDelayedMessageThread extends Thread {
	final CallingNewUI owner;
	private final boolean hangUpFirst;
	private final long delayMillis;

	CallDelayedMessageThread(CallingNewUI owner, boolean hangUpFirst, long delayMillis) {
		this.owner = owner;
		this.hangUpFirst = hangUpFirst;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		try {
			if (this.hangUpFirst && this.owner.callEngine != null) {
				this.owner.callEngine.hangUp();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			sleep(this.delayMillis);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Message 1305 is still posted if the hang-up throws or the sleep is interrupted, because
		// both errors are only printed.
		Message m = new Message();
		m.what = 1305;
		this.owner.callHandler.sendMessage(m);
	}
}
