package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

import com.valnerio.tcp.TcpCallClient;

/**
 * The speakerphone (免提) button: each release switches the speaker on or off. speakerOn holds
 * whether the speaker is on, and TcpCallClient.speakerOn follows it for the echo stage.
 */
class CallSpeakerToggleListener implements View.OnTouchListener {
	final CallingNewUI owner;

	CallSpeakerToggleListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.speakerButton.setBackgroundResource(R.drawable.t_c_bg3s);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.owner.speakerButton.setBackgroundResource(R.drawable.t_c_bg3);
			// Toggled on release only, so a touch that never lifts changes nothing.
			this.owner.speakerOn = !this.owner.speakerOn;
			TcpCallClient.speakerOn = this.owner.speakerOn;
			// Without an audio manager only the flag and the icon change, not the audio route.
			if (this.owner.audioManager != null) {
				this.owner.setSpeakerphone(this.owner.speakerOn);
			}
			if (this.owner.speakerOn) {
				this.owner.speakerLayout.setBackgroundResource(R.drawable.t_c_3s);
			} else {
				this.owner.speakerLayout.setBackgroundResource(R.drawable.t_c_3);
			}
		}
		return true;
	}
}
