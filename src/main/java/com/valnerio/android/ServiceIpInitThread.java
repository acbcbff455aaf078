package com.valnerio.android;

class ServiceIpInitThread extends Thread {
	final AlicallService service;

	ServiceIpInitThread(AlicallService baseservice) {
		super();
		service = baseservice;
	}

	@Override
	public void run() {
		if (service.messenger == null) {
			service.messenger = new IpManager();
		}
	}
}
