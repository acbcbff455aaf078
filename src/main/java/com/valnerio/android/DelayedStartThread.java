package com.valnerio.android;

import android.os.SystemClock;

class DelayedStartThread extends Thread {
	final RegHandler handler;

	DelayedStartThread(RegHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Waits 8 seconds off the UI thread, then posts message 4, which calls onRegistered.
		SystemClock.sleep(8000L);
		handler.owner.handler.sendEmptyMessage(4);
	}
}
