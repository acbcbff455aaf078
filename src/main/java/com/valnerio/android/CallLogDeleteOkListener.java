/*
 * Confirm button of a delete dialog. A press only changes the button's look. A release cancels the
 * dialog and then broadcasts a com.valnerio.NewDial intent that carries the row position and
 * number, so a receiver elsewhere can do the deletion.
 */
package com.valnerio.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class CallLogDeleteOkListener implements View.OnTouchListener {
    private final TextView textView;
	private final Dialog dialog;
	private final int position;
	private final String number;
	
	CallLogDeleteOkListener(TextView textView,Dialog dialog,int position,String number) {
		this.textView=textView;
		this.dialog=dialog;
		this.position=position;
		this.number=number;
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
			this.dialog.cancel();
			// Receivers of "com.valnerio.NewDial" see tag 1 together with the row position and number
			// to delete.
			Intent intent = new Intent("com.valnerio.NewDial");
			intent.putExtra("tag", 1);
			intent.putExtra("position", this.position);
			intent.putExtra("number", this.number);
			// setPackage limits delivery to receivers inside this app's own package, found through
			// the ApplicationBase instance.
			intent.setPackage(ApplicationBase.instance.getPackageName());
			ApplicationBase.instance.sendBroadcast(intent);
		}
		return true;

	}
}
