package com.valnerio.android;

import com.valnerio.androidzb.config.AppUtils;

import java.util.ArrayList;
import java.util.TimerTask;

class PeriodicCheckTask extends TimerTask {
	final AlicallService service;

	PeriodicCheckTask(AlicallService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		if (Data.userName == null || Data.userName.equals("") || Data.passWord == null || Data.passWord.equals("")) {
			Data.loadPreferences(service);
		}else if (Contect.contactList==null || Contect.contactList.size() == 0) {
			if (Data.saveNum > 0) {
				service.requestContactLoad();
			} 
		}
		Data.loadScreenSize(service);
		// A new local address (another network) selects the call server again.
		if (AppUtils.ipChanged(service) && !IpManager.initializing) {
			// The initializing check keeps this from starting a second IP init thread while one is
			// under way.
			service.ipManager = null;
			new ServiceIpInitThread(service).start();
		}
		if (NewDial.callLogList != null) {
			ArrayList arraylist = NewDial.callLogList;
		} else {
			NewDial.callLogList = null;
		}
	}
}
