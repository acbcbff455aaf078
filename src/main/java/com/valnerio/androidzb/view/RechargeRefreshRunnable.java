/*
 * Runnable that calls the recharge activity's static runPopulate hook; a RuntimeException from it
 * is logged under the RechargeActivity_ tag and not rethrown.
 */
package com.valnerio.androidzb.view;

import android.util.Log;

class RechargeRefreshRunnable implements Runnable {
    private final RechargeActivity_ activity;

    RechargeRefreshRunnable(RechargeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            RechargeActivity_.runPopulate(activity);
        } catch (RuntimeException e) {
            Log.e("RechargeActivity_",
                    "A runtime exception was thrown while executing code in a runnable", e);
        }
    }
}
