/*
 * Second callback of the install prompt in DialMainHandler's case 2023: only result 2 is acted on,
 * and the app then exits through Data.exitApp if updateFlag is "2".
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpgradeInstallCallback implements Callback {

    final DialMainHandler parent;

    UpgradeInstallCallback(DialMainHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result, Object tag) {
        if (result != 2) {
            return;
        }
        if (ServerListHandler.updateFlag.equals("2")) {
            Data.exitApp(parent.dial);
        } else {
            return;
        }
    }
}
