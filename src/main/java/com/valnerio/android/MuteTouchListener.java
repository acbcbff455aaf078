package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

import com.valnerio.tcp.TcpCallClient;

/**
 * The speakerphone (免提) button: each release switches the speaker on or off. speakerOff holds
 * whether the speaker is on, and TcpCallClient.voiceMode follows it for the echo stage.
 */
class MuteTouchListener implements View.OnTouchListener {
	final CallingNewUI owner;

	MuteTouchListener(CallingNewUI owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.muteButton.setBackgroundResource(R.drawable.t_c_bg3s);
		} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
			this.owner.muteButton.setBackgroundResource(R.drawable.t_c_bg3);
			this.owner.speakerOff = !this.owner.speakerOff;
			TcpCallClient.voiceMode = this.owner.speakerOff;
			if (this.owner.audioManager != null) {
				this.owner.setSpeakerphone(this.owner.speakerOff);
			}
			if (this.owner.speakerOff) {
				this.owner.muteLayout.setBackgroundResource(R.drawable.t_c_3s);
			} else {
				this.owner.muteLayout.setBackgroundResource(R.drawable.t_c_3);
			}
		}
		return true;
	}
}
