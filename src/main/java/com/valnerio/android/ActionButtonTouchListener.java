/*
 * Drives the left bottom button of the SMS popup: a press shows a highlighted look chosen by the
 * activity's viewMode flag, and a release restores the idle look and calls closeCurrent on the
 * activity.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ActionButtonTouchListener implements View.OnTouchListener{
    final SmsReceiveActivity activity;
    ActionButtonTouchListener(SmsReceiveActivity activity) {
        this.activity = activity;
    }
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.leftButtonText
					.setTextColor(Color
							.rgb(255,255,255));
			
			if (this.activity.viewMode) {
				this.activity.leftButtonImage
						.setImageResource(R.drawable.icon_clears_log);
				v
						.setBackgroundResource(R.color.read_gb);
			} else {
				this.activity.leftButtonImage
						.setImageResource(R.drawable.dial_call_close_s);
				
				v
						.setBackgroundResource(R.color.dialog_menu_close_s);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
		    this.activity.leftButtonText.setTextColor(Color.BLACK);
		    v.setBackgroundResource(R.color.dialog_bottom_bg);
		    this.activity.closeCurrent();
		}

		// Returning true for every event keeps the rest of the gesture, including the ACTION_UP
		// that closes, coming to this listener.
		return true;

	}
}
