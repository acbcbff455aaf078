/*
 * Runnable that calls refresh on the held Newsmsmain activity when run.
 */
package com.valnerio.android;

class RefreshRunnable implements Runnable {

    final Newsmsmain activity;

    RefreshRunnable(Newsmsmain activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refresh();
    }
}
