package com.valnerio.android;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask3 extends TimerTask {
	final CountdownStarter starter;

	CountdownTask3(CountdownStarter countdownstarter) {
		this.starter = countdownstarter;
	}

	@Override
	public void run() {
		try {
			if (starter.owner.secondsLeft > 0) {
				SendBack sendback = starter.owner;
				int i = sendback.secondsLeft;
				sendback.secondsLeft = i - 1;
			}
			Message message = new Message();
			message.what = 2;
			starter.owner.handler.sendMessage(message);
		} catch (Exception exception) {
		}
	}
}
