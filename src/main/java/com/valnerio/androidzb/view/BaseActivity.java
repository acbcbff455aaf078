package com.valnerio.androidzb.view;

import android.app.Activity;

import com.valnerio.android.ApplicationBase;

/**
 * Base of the app's screens: names the log tag and keeps ApplicationBase.currentActivity, which
 * the app-level dialogs (upgrade, crash) are shown on.
 */
public class BaseActivity extends Activity {
    public String logTag = getClass().getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationBase.currentActivity = this;
    }
}
