/*
 * Sends each click on to the recharge activity's onViewClick together with the clicked view.
 */
package com.valnerio.androidzb.view;

import android.view.View;

class RechargeClickListener implements View.OnClickListener {
    private final RechargeActivity_ activity;

    RechargeClickListener(RechargeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onViewClick(v);
    }
}
