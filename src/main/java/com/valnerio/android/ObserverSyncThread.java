package com.valnerio.android;

class ObserverSyncThread extends Thread {
	final SmsObserver2 observer;

	ObserverSyncThread(SmsObserver2 smsobserver2) {
		super();
		observer = smsobserver2;
	}

	@Override
	public void run() {
		observer.service.syncContacts(observer.service);	
	}
}
