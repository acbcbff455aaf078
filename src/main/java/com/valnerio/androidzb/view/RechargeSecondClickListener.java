package com.valnerio.androidzb.view;

import android.view.View;

/**
 * Forwards clicks to the same onViewClick handler as RechargeClickListener.
 */
class RechargeSecondClickListener implements View.OnClickListener {
    private final RechargeActivity_ activity;

    RechargeSecondClickListener(RechargeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.onViewClick(paramView);
    }
}
