/*
 * Right bottom button of the SMS popup, which switches the activity between showing a message and
 * the reply panel through the shared viewMode flag. A press picks its highlighted look from the
 * current mode. On release in view mode, it shows replyLayout, hides contentLayout and clears
 * viewMode. Otherwise it resets both buttons' icons and labels, sets viewMode and calls
 * showQuickReply.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ModeToggleTouchListener implements View.OnTouchListener {
    final SmsReceiveActivity activity;
    ModeToggleTouchListener(SmsReceiveActivity activity) {
        this.activity = activity;
    }
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.rightButtonText.setTextColor(Color
					.rgb(255,255,255));
			
			if (this.activity.viewMode) {
				this.activity.rightButtonImage.setImageResource(R.drawable.smsimgreply_press);
				
				v
						.setBackgroundResource(R.color.dialog_menu_close_s);
			} else {
				
				this.activity.rightButtonImage.setImageResource(R.drawable.icon_clears_log);
				v.setBackgroundResource(R.color.redbg);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.activity.rightButtonText.setTextColor(Color.BLACK);
			v.setBackgroundResource(R.color.dialog_bottom_bg);
			if (this.activity.viewMode) {
				
				
				this.activity.replyLayout.setVisibility(View.VISIBLE);
				this.activity.contentLayout.setVisibility(View.GONE);
				this.activity.viewMode = false;
			} else {
				this.activity.leftButtonImage
						.setImageResource(R.drawable.icon_clear_log);
				this.activity.leftButtonText.setText("移除");
				
				this.activity.rightButtonImage.setImageResource(R.drawable.smsimgreply);
				this.activity.rightButtonText.setText("快速回复");
				
				
				// viewMode is set before showQuickReply runs, so that call sees the popup already
				// in view mode.
				this.activity.viewMode = true;
				// The id of the flipper's current child selects which message the quick reply is
				// for.
				this.activity.showQuickReply(this.activity.replyData, this.activity.flipper
						.getCurrentView().getId());
			}
		}
		return true;
	}
}
