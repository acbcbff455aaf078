/*
 * Click listener that opens the Newsmscreate screen through Tool.launchActivity, starting from the
 * held Newsmsmain activity.
 */
package com.valnerio.android;

import android.view.View;

class NewSmsClickListener implements View.OnClickListener {
    final Newsmsmain activity;

    NewSmsClickListener(Newsmsmain activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Tool.launchActivity(activity, Newsmscreate.class);
    }
}
