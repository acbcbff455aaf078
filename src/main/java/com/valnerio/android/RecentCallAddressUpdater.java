package com.valnerio.android;

class RecentCallAddressUpdater extends Thread {
	final ApplicationBase app;

	RecentCallAddressUpdater(ApplicationBase applicationbase) {
		super();
		app = applicationbase;
	}

	@Override
	public void run() {
		// Runs updateAddresses on this worker thread instead of the caller's.
		app.updateAddresses();
	}
}
