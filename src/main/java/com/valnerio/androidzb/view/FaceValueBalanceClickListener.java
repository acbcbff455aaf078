/*
 * Click handler that forwards every click it receives, with the clicked view, to the owning
 * activity's onViewClick method.
 */
package com.valnerio.androidzb.view;

import android.view.View;

class FaceValueBalanceClickListener implements View.OnClickListener {
    private final FaceValueActivity_ activity;

    FaceValueBalanceClickListener(FaceValueActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onViewClick(v);
    }
}
