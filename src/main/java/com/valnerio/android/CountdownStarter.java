package com.valnerio.android;

import java.util.Timer;

class CountdownStarter extends Thread {
	final SendBack owner;

	CountdownStarter(SendBack sendback) {
		this.owner = sendback;
	}

	@Override
	public void run() {
		// The countdown starts at 20 and ticks once a second, after a first delay of one second.
		owner.secondsLeft = 20;
		try {
			owner.timer = new Timer();
			owner.timer.schedule(new SendBackCountdownTask(this), 1000L, 1000L);
		} catch (Exception exception) {
		}
	}
}
