package com.valnerio.android;

class CallLogAddressUpdater extends Thread {
	final ApplicationBase app;

	CallLogAddressUpdater(ApplicationBase applicationbase) {
		super();
		app = applicationbase;
	}

	@Override
	public void run() {
		// Runs the call-log lookup off the main thread; a new thread per start.
		app.updateCallLogAddresses();
	}
}
