package com.valnerio.android;

import com.valnerio.tcp.RtpSessionManager;

class CallCleanupThread extends Thread {
	final CallingNewUI owner;

	CallCleanupThread(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		RtpSessionManager.stop();
		try {
			if (this.owner.callEngine != null) {
				this.owner.callEngine.disconnect();
			}
		} catch (Exception ex) {
		}
	}
}
