/*
 * Passes every touch on the view to the activity's gestureDetector and returns its result. The
 * view therefore consumes only the events the detector handles.
 */
package com.valnerio.android;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final SmsReceiveActivity activity;

    GestureTouchListener(SmsReceiveActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
