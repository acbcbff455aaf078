/*
 * Runnable that, when run, calls loadSmsList on the Newsmsmain activity it was built with.
 */
package com.valnerio.android;

class LoadSmsListRunnable implements Runnable {
    final Newsmsmain activity;

    LoadSmsListRunnable(Newsmsmain activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadSmsList();
    }
}
