/*
 * Touch handler for a dialog list item. A press paints the pressed background and white text. A
 * release cancels the dialog, if one was given. Unlike the close listeners, it does not repaint on
 * release. Every event is consumed.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class ListTouchListener implements View.OnTouchListener {
    private final TextView textView;
	private final Dialog dialog;
	
    ListTouchListener(TextView textView,Dialog dialog) {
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
			if (this.dialog != null) {
				this.dialog.cancel();
			}
		}
		return true;

	}
}
