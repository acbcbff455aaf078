/*
 * Runs after the download-failure notice: only result 1 is acted on, and the app then exits
 * through Data.exitApp if updateFlag is "2". Any other result or flag leaves the app running.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpgradeFailedCallback implements Callback {

    final DialMainHandler parent;

    UpgradeFailedCallback(DialMainHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result, Object tag) {
        if (result != 1) {
            return;
        }
        if (ServerListHandler.updateFlag.equals("2")) {
            Data.exitApp(parent.dial);
        } else {
            return;
        }
    }
}
