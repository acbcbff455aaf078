/*
 * Touch handler for a delete button that, on release, hides hideLayout and shows showLayout. With
 * the same two layouts passed in the same order, this is the reverse of what CallLogCancelListener
 * does. Press and release both paint the read_gb background and make the label text white.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class CallLogDeleteListener implements View.OnTouchListener {
    private final TextView textView;
	private final LinearLayout hideLayout;
    private final LinearLayout showLayout;
	
    CallLogDeleteListener( TextView textView,LinearLayout hideLayout,LinearLayout showLayout) {
		this.textView=textView;
		this.hideLayout=hideLayout;
		this.showLayout=showLayout;
	}

	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v
					.setBackgroundResource(R.color.read_gb);
			
			if (this.textView != null) {
				this.textView.setTextColor(Color
						.rgb(255,255,255));
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v
					.setBackgroundResource(R.color.read_gb);
			if (this.textView != null) {
				this.textView.setTextColor(Color
						.rgb(255,255,255));
			}
			// Any exception from the visibility changes is printed and swallowed, so the touch is
			// still reported as consumed.
			try {
				if (this.hideLayout != null)
					this.hideLayout.setVisibility(View.GONE);
				if (this.showLayout != null)
					this.showLayout.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;

	}
}
