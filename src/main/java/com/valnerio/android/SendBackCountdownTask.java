package com.valnerio.android;

import android.os.Message;

import java.util.TimerTask;

class SendBackCountdownTask extends TimerTask {
	final CountdownStarter starter;

	SendBackCountdownTask(CountdownStarter starter) {
		this.starter = starter;
	}

	@Override
	public void run() {
		try {
			// Never goes below 0. A tick is still sent at 0 so the UI can finish.
			if (starter.owner.secondsLeft > 0) {
				starter.owner.secondsLeft--;
			}
			Message message = new Message();
			message.what = 2;
			starter.owner.handler.sendMessage(message);
		} catch (Exception exception) {
		}
	}
}
