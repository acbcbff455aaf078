package com.valnerio.android;

class ContactSyncer extends Thread {
	final ApplicationBase app;

	ContactSyncer(ApplicationBase applicationbase) {
		super();
		app = applicationbase;
	}

	@Override
	public void run() {
		app.updateContactAddresses();
	}
}
