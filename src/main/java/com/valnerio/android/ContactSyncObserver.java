package com.valnerio.android;

import android.database.ContentObserver;
import android.os.Handler;

class ContactSyncObserver extends ContentObserver {
	final AlicallService service;

	public ContactSyncObserver(AlicallService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// A sync starts only while no sync is busy, no load is running, bootCompleted is false and
		// syncTypeTag is not "1".
		if (!AlicallService.syncBusy && !Contect.isLoading && !BootReceiver.bootCompleted && !"1".equals(ContactTongbu.syncTypeTag)) {
			// Set before the thread starts so further changes in the meantime do not start a
			// second sync.
			AlicallService.syncBusy = true;
			ObserverSyncThread thread = new ObserverSyncThread(this);
			thread.start();
		}
	}
}
