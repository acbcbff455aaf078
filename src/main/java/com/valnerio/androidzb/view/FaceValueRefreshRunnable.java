/*
 * Runnable that calls the activity's static runRefresh hook and logs, under the FaceValueActivity_
 * tag, any RuntimeException it throws instead of letting it propagate.
 */
package com.valnerio.androidzb.view;

import android.util.Log;

class FaceValueRefreshRunnable implements Runnable {
    private final FaceValueActivity_ activity;

    FaceValueRefreshRunnable(FaceValueActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            FaceValueActivity_.runRefresh(activity);
        } catch (RuntimeException e) {
            Log.e("FaceValueActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
    }

}
