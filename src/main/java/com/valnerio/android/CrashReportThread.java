/*
 * Sends one crash report off the calling thread, building the text from the stored index and
 * throwable and then posting it.
 */
package com.valnerio.android;

class CrashReportThread extends Thread {
    private final Throwable error;
    private final int index;

    CrashReportThread(int index, Throwable error) {
        this.index = index;
        this.error = error;
    }

    public void run() {
        CrashReporter.sendBugReport(CrashReporter.buildCrashReport(this.index, this.error));
    }
}
