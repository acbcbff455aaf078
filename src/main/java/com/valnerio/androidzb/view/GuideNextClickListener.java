/*
 * Handles the guide's next button: marks the intro as seen in preferences when it was not, opens
 * Alc only if the stored user name or password is null or empty, then closes the guide.
 */
package com.valnerio.androidzb.view;

import android.content.SharedPreferences;
import android.view.View;

import com.valnerio.android.Alc;
import com.valnerio.android.Data;

class GuideNextClickListener implements View.OnClickListener {

    private final GuideActivity activity;

    GuideNextClickListener(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.introLoaded.equals("0")) {
            SharedPreferences.Editor introedit = activity.prefs.edit();
            introedit.putString("isIntroLoaded", "1");
            // commit writes synchronously, so the flag is stored before finish runs.
            introedit.commit();
        }

        if (Data.userName == null || Data.passWord == null
                || "".equals(Data.userName) || "".equals(Data.passWord)) {
            activity.openActivity(Alc.class);
        }

        activity.finish();
    }
}
