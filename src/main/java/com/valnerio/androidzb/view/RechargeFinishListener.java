/*
 * Callback that closes the recharge activity on any result, ignoring both the result code and the
 * data.
 */
package com.valnerio.androidzb.view;

import com.valnerio.callback.Callback;

class RechargeFinishListener implements Callback {

    private final RechargeActivity activity;

    RechargeFinishListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int which, Object data) {
        this.activity.finish();
    }

}
