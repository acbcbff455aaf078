/*
 * Touch handler that cancels the dial mode dialog when the button is released. Press and release
 * both set the pressed background and, if a label was given, white text. The label may be null,
 * but the dialog must not be. Every event is consumed.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class DialModeCloseListener implements View.OnTouchListener {
	  
    private final TextView textView;
	private final Dialog dialog;
	
	DialModeCloseListener(TextView textView,Dialog dialog) {
		this.textView=textView;
		this.dialog=dialog;
	}

	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v
					.setBackgroundResource(R.color.dialog_menu_close_s);
			
			if (this.textView != null) {
				this.textView.setTextColor(Color
						.rgb(255,255,255));
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v
					.setBackgroundResource(R.color.dialog_menu_close_s);
			if (this.textView != null) {
				this.textView.setTextColor(Color
						.rgb(255,255,255));
			}
			this.dialog.cancel();
		}
		return true;
	}
}
