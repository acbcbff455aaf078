package com.valnerio.android;

class InitThread2 extends Thread {
	final AlicallService service;

	InitThread2(AlicallService baseservice) {
		super();
		service = baseservice;
	}

	@Override
	public void run() {
		if (service.ipManager == null) {
			service.ipManager = new IpManager();
		}
	}
}
