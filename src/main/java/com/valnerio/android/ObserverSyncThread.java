package com.valnerio.android;

class ObserverSyncThread extends Thread {
	final SmsObserver2 observer;

	ObserverSyncThread(SmsObserver2 observer) {
		super();
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.service.syncContacts(observer.service);	
	}
}
