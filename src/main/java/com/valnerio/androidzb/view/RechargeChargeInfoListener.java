/*
 * Receives parsed charge data: shows the loading layout, stores the data in the shared static
 * Charge.chargeInfo field, then has the activity repopulate its views.
 */
package com.valnerio.androidzb.view;

import android.view.View;

import com.valnerio.android.Charge;
import com.valnerio.androidzb.config.ParseListener;
import com.valnerio.androidzb.model.ChargeData;

class RechargeChargeInfoListener implements ParseListener {

    private final RechargeActivity activity;

    RechargeChargeInfoListener(final RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParsed(ChargeData data) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        Charge.chargeInfo = data;
        activity.populateViews();
    }
}
