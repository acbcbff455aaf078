package com.valnerio.android;

class ReloadRunnable2 implements Runnable {
    final Newsmsmain activity;

    ReloadRunnable2(Newsmsmain activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadSmsList();
    }
}
