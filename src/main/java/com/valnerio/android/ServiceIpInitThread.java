package com.valnerio.android;

class ServiceIpInitThread extends Thread {
	final AlicallService service;

	ServiceIpInitThread(AlicallService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		// The manager is built off the caller's thread, and only if none exists yet.
		if (service.ipManager == null) {
			service.ipManager = new IpManager();
		}
	}
}
