package com.valnerio.android;

import android.os.Message;

import com.valnerio.tcp.TcpCallClient;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	final AlicallService service;

	HeartbeatTask(AlicallService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.initNotificationManager();
		try {
			if (!TcpCallClient.inCall &&  !Flash.isRunning && !Data.isRequestPending && Data.userName!=null && !Data.userName.equals("") && Data.passWord!=null && !Data.passWord.equals("")){
				Message msg = new Message();
				msg.what = 1;
				service.handler.sendMessage(msg);
			}else{
				try {
					Data.loadPreferences(service);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
