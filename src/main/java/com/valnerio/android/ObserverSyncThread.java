package com.valnerio.android;

/**
 * Runs the contact sync off the thread that delivered the change.
 */
class ObserverSyncThread extends Thread {
	final ContactSyncObserver observer;

	ObserverSyncThread(ContactSyncObserver observer) {
		super();
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.service.syncContacts(observer.service);	
	}
}
