/*
 * Touch handler for a cancel button that swaps two layouts back. On release it shows showLayout
 * and hides hideLayout. Both press and release give the button the pressed background and, when a
 * label was given, white text. Every event is consumed.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class CallLogCancelListener implements View.OnTouchListener {
    private final TextView textView;
	private final LinearLayout showLayout;
	private final LinearLayout hideLayout;
	
    CallLogCancelListener(TextView textView,LinearLayout showLayout,LinearLayout hideLayout) {
        this.textView=textView;
		this.showLayout=showLayout;
		this.hideLayout=hideLayout;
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
			// Each layout is checked for null on its own, so the listener can be built with only
			// one layout to change.
			if (this.showLayout != null)
				this.showLayout.setVisibility(View.VISIBLE);
			if (this.hideLayout != null)
				this.hideLayout.setVisibility(View.GONE);
		}
		return true;

	}
}
