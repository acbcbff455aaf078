/*
 * Touch handler that swaps two layouts. On press and release it sets the pressed background and a
 * white label, and on release it hides layoutA and shows layoutB. ToggleLayoutTouchListener does
 * the reverse, so given the same pair of layouts the two listeners switch between them.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShowAltLayoutTouchListener implements View.OnTouchListener {

    private final TextView label;
    private final LinearLayout layoutA;
    private final LinearLayout layoutB;
    final NewDial dial;

    ShowAltLayoutTouchListener(NewDial dial, TextView label, LinearLayout layoutA, LinearLayout layoutB) {
        this.dial = dial;
        this.label = label;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
    }

    @Override
    public boolean onTouch(View sender, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sender.setBackgroundResource(R.color.read_gb);
            label.setTextColor(Color.WHITE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            sender.setBackgroundResource(R.color.read_gb);
            label.setTextColor(Color.WHITE);
            layoutA.setVisibility(View.GONE);
            layoutB.setVisibility(View.VISIBLE);
        }
        // Returning true consumes every event, so the view's own click handling never runs.
        return true;
    }
}
