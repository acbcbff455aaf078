package com.valnerio.android;

/**
 * Loads the call log off the main thread for service message 3.
 */
class StartupThread extends Thread {
	final AlicallService service;

	StartupThread(AlicallService alicallservice) {
		super();
		service = alicallservice;
	}

	@Override
	public void run() {
		service.loadCallLog();
	}
}
