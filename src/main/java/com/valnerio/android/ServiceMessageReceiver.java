package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class ServiceMessageReceiver extends BroadcastReceiver {
	final AlicallService service;

	ServiceMessageReceiver(AlicallService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String sendBackAction = "com.valnerio.androidzb.AlicallService";
		if (intent.getAction().equals(sendBackAction)) {
			int sendingBackWhat = intent.getIntExtra("msgWhat", -1);
			if (sendingBackWhat == 10) {
				service.stopTimers();
			} else if(sendingBackWhat!=-1){
				Message newMsg = new Message();
				newMsg.what = sendingBackWhat;
				service.handler.sendMessage(newMsg);
			}
		}
	}
}
