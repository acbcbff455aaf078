/*
 * Forwards each click to the recharge activity's onViewClick, which picks the action from the
 * clicked view.
 */
package com.valnerio.androidzb.view;

import android.view.View;

class RechargeBalanceClickListener implements View.OnClickListener {

    private final RechargeActivity_ activity;

    RechargeBalanceClickListener(RechargeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onViewClick(v);
    }
}
