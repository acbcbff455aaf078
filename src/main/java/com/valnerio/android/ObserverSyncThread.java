package com.valnerio.android;

class ObserverSyncThread extends Thread {
	final ContactSyncObserver observer;

	ObserverSyncThread(ContactSyncObserver smsobserver2) {
		super();
		observer = smsobserver2;
	}

	@Override
	public void run() {
		observer.service.syncContacts(observer.service);	
	}
}
