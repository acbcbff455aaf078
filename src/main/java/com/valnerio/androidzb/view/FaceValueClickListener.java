/*
 * Passes each click straight to the activity's onViewClick, so the activity decides the action
 * from the clicked view.
 */
package com.valnerio.androidzb.view;

import android.view.View;

class FaceValueClickListener implements View.OnClickListener {
    private final FaceValueActivity_ activity;

    FaceValueClickListener(FaceValueActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onViewClick(v);
    }
}
