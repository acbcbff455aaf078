/*
 * Touch handler for the mute button. Pressing shows the pressed drawable; releasing restores it
 * and flips the static TcpCallClient.muted flag, which all users of that class share.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

import com.valnerio.tcp.TcpCallClient;

class CallMuteToggleListener implements View.OnTouchListener {
	final CallingNewUI owner;

	CallMuteToggleListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.silenceButton.setBackgroundResource(R.drawable.t_c_bg3s);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.owner.silenceButton.setBackgroundResource(R.drawable.t_c_bg3);
			TcpCallClient.muted = !TcpCallClient.muted;
			// The silence layout follows the new flag: t_c_3s when muted and t_c_3 when not, so a
			// second release undoes the first.
			if (TcpCallClient.muted) {
				this.owner.silenceLayout.setBackgroundResource(R.drawable.t_c_3s);
			} else {
				this.owner.silenceLayout.setBackgroundResource(R.drawable.t_c_3);
			}
		}
		return true;
	}
}
