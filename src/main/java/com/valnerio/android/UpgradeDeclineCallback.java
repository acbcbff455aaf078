/*
 * Decline action of the upgrade offer: whatever result it receives, it exits through Data.exitApp
 * when ServerListHandler.updateFlag is "2", and otherwise does nothing.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class UpgradeDeclineCallback implements Callback {

    final DialMainHandler parent;

    UpgradeDeclineCallback(DialMainHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result, Object tag) {
        if (ServerListHandler.updateFlag.equals("2")) {
            Data.exitApp(parent.dial);
        }
    }
}
