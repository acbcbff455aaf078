/*
 * Forwards each submit click to the recharge activity's onViewClick, passing along the clicked
 * view.
 */
package com.valnerio.androidzb.view;

import android.view.View;

class RechargeSubmitClickListener implements View.OnClickListener {
    private final RechargeActivity_ activity;

    RechargeSubmitClickListener(RechargeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onViewClick(v);
    }
}
