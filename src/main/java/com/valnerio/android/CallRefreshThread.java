/*
 * Calls CallingNewUI.queryCallInfo for the owner's current number on this separate thread.
 */
package com.valnerio.android;

class CallRefreshThread extends Thread {
	final CallingNewUI owner;

	CallRefreshThread(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CallingNewUI.queryCallInfo(this.owner, this.owner.currentNumber);
	}
}
