package com.valnerio.android;

import com.valnerio.tcp.RtpSessionManager;
import com.valnerio.tcp.TcpCallClient;

/**
 * Stops the RTP sessions, then disconnects the call client captured before the stop.
 */
class CallCleanupThread extends Thread {
	final CallingNewUI owner;

	CallCleanupThread(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// taken first: releaseAudio clears owner.callEngine while stop() is still waiting
		TcpCallClient client = this.owner.callEngine;
		RtpSessionManager.stop();
		try {
			if (client != null) {
				client.disconnect();
			}
		} catch (Exception ex) {
		}
	}
}
