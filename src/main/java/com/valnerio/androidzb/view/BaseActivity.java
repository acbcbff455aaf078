package com.valnerio.androidzb.view;

import android.app.Activity;

import com.valnerio.android.ApplicationBase;
import com.valnerio.android.Flash;

/**
 * Base of the app's screens: names the log tag and keeps ApplicationBase.currentActivity, which
 * the app-level dialogs (upgrade, crash) are shown on, and offers there an upgrade still to offer.
 */
public class BaseActivity extends Activity {
    /**
     * getClass() gives the runtime class, so the tag is the subclass's simple name.
     */
    public String logTag = getClass().getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so app dialogs target the screen now in front.
        ApplicationBase.currentActivity = this;
        Flash.checkForUpdate();
    }
}
