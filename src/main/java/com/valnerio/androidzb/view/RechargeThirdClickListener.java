package com.valnerio.androidzb.view;

import android.view.View;

/**
 * Forwards clicks to the same onViewClick handler as the other recharge listeners.
 */
class RechargeThirdClickListener implements View.OnClickListener {

    private final RechargeActivity_ activity;

    RechargeThirdClickListener(RechargeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.onViewClick(paramView);
    }
}
