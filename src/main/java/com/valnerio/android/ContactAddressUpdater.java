package com.valnerio.android;

/**
 * Call start, not run, so updateContactAddresses leaves the calling thread.
 */
class ContactAddressUpdater extends Thread {
	final ApplicationBase app;

	ContactAddressUpdater(ApplicationBase applicationbase) {
		super();
		app = applicationbase;
	}

	@Override
	public void run() {
		app.updateContactAddresses();
	}
}
