package com.valnerio.android;

class CallLogLoader extends Thread {
	final ApplicationBase app;

	CallLogLoader(ApplicationBase applicationbase) {
		super();
		app = applicationbase;
	}

	@Override
	public void run() {
		app.updateAddresses();
	}
}
