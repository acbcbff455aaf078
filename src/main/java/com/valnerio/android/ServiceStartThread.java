package com.valnerio.android;

/**
 * Runs the contact sync for message 2 off the main thread.
 */
class ServiceStartThread extends Thread {
	final ServiceHandler handler;

	ServiceStartThread(ServiceHandler servicehandler) {
		super();
		handler = servicehandler;
	}

	@Override
	public void run() {
		handler.service.syncContacts(handler.service);
	}
}
