/*
 * Touch handler for one number row in a dialog. On press and release it sets the pressed
 * background and a white label. On release it passes the number and its position to
 * dial.processDial, then cancels dial.dialog if one is open. It returns true, so it consumes every
 * touch event, including moves, which do nothing.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class DialTouchListener implements View.OnTouchListener {

    private final String number;
    private final int position;
    private final TextView label;
    final NewDial dial;

    DialTouchListener(NewDial dial, TextView label, String number, int position) {
        this.dial = dial;
        this.label = label;
        this.number = number;
        this.position = position;
    }

    @Override
    public boolean onTouch(View sender, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sender.setBackgroundResource(R.color.read_gb);
            label.setTextColor(Color.WHITE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            sender.setBackgroundResource(R.color.read_gb);
            label.setTextColor(Color.WHITE);

            dial.processDial(number, position);

            if (dial.dialog != null) {
                dial.dialog.cancel();
            }
        }
        return true;
    }
}
