package com.valnerio.android;

import android.database.ContentObserver;
import android.os.Handler;

class ContactSyncObserver extends ContentObserver {
	final AlicallService service;

	public ContactSyncObserver(AlicallService baseservice, Handler handler) {
		super(handler);
		service = baseservice;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean flag) {
		super.onChange(flag);
		if (!AlicallService.syncBusy && !Contect.isLoading && !BootReceiver.bootCompleted && !"1".equals(ContactTongbu.syncTypeTag)) {
			AlicallService.syncBusy = true;
			ObserverSyncThread thread = new ObserverSyncThread(this);
			thread.start();
		}
	}
}
