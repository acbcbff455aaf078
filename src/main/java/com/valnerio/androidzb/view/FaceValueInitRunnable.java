/*
 * Runnable that calls the activity's static runInit hook; a RuntimeException thrown there is
 * logged under the FaceValueActivity_ tag and swallowed, so it does not propagate to whichever
 * thread runs it.
 */
package com.valnerio.androidzb.view;

import android.util.Log;

class FaceValueInitRunnable implements Runnable {
    private final FaceValueActivity_ activity;

    FaceValueInitRunnable(FaceValueActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            FaceValueActivity_.runInit(activity);
        } catch (RuntimeException e) {
            Log.e("FaceValueActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
    }
}
