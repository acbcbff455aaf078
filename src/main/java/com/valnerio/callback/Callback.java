package com.valnerio.callback;

/**
 * The one result callback of the app's dialogs and worker threads: OK = 1, Cancel = 2, a list row
 * its position; SmsSendThread reports 1 or 0.
 */
public interface Callback {
    /**
     * Implementers tell results apart only by which. What data holds depends on the caller.
     */
    void onResult(int which, Object data);
}
