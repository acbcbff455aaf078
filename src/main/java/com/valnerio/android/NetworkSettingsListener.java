/*
 * Dialog callback that opens the system wireless settings screen with request code 0 when the
 * result is 1, the code OkDismissListener sends. Other codes do nothing.
 */
package com.valnerio.android;

import android.app.Activity;
import android.content.Intent;

import com.valnerio.callback.Callback;

class NetworkSettingsListener implements Callback {
    private final Activity activity;

    NetworkSettingsListener(Activity activity) {
        this.activity = activity;
    }

    public void onResult(int which, Object data) {
        if (which == 1) {
            this.activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
        }
    }
}
