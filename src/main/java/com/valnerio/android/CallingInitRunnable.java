package com.valnerio.android;

/**
 * Places the call once the call screen is up. It runs on its own thread, because initAudio opens the
 * call server connection.
 */
class CallingInitRunnable implements Runnable {
	final CallingNewUI owner;

	CallingInitRunnable(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// phoneNumber is static and must be set before this thread starts.
		this.owner.initAudio(CallingNewUI.phoneNumber);
	}
}
