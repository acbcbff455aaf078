/*
 * Touch handler for the close row of the call-history menu. On press and release it sets the
 * pressed background and a white label, and on release it cancels dial.dialog. It returns true, so
 * it consumes every touch event on the row.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class OldCallMenuCloseListener implements View.OnTouchListener {

    private final TextView label;
    final NewDial dial;

    OldCallMenuCloseListener(NewDial dial, TextView label) {
        this.dial = dial;
        this.label = label;
    }

    @Override
    public boolean onTouch(View sender, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sender.setBackgroundResource(R.color.dialog_menu_close_s);
            label.setTextColor(Color.WHITE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            sender.setBackgroundResource(R.color.dialog_menu_close_s);
            label.setTextColor(Color.WHITE);
            dial.dialog.cancel();
        }
        return true;
    }
}
