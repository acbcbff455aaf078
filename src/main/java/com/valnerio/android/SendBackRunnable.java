package com.valnerio.android;

class SendBackRunnable implements Runnable {
	final SendBack owner;

	SendBackRunnable(SendBack sendback) {
		this.owner = sendback;
	}

	@Override
	public void run() {
		// Runs submitCallback on whatever thread executes this runnable.
		owner.submitCallback();
	}
}
