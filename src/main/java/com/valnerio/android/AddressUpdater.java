package com.valnerio.android;

class AddressUpdater extends Thread {
	final ApplicationBase app;

	AddressUpdater(ApplicationBase applicationbase) {
		super();
		app = applicationbase;
	}

	@Override
	public void run() {
		app.updateCallLogAddresses();
	}
}
