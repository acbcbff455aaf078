/*
 * Handles the Flash splash screen's messages on its looper. Message 1 starts the repeating
 * SplashNavTask, messages 2, 3, 4 and 6 update the progress label, and message 5 delivers the
 * loaded contact list. Message 5 also sets loadDone, which is what lets SplashNavTask leave the
 * splash screen, and it may save contact counts to the zb_info preferences. Unknown codes are
 * ignored, and a missing label skips only the text update.
 */
package com.valnerio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.TimerTask;

class FlashHandler extends Handler {
    final Flash flash;

    FlashHandler(Flash flash) {
        this.flash = flash;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The first run comes after 300 ms and then every 400 ms until SplashNavTask
                // cancels the timer; with no timer, nothing is scheduled.
                TimerTask task = new SplashNavTask(this);
                if (this.flash.timer != null) {
                    this.flash.timer.schedule(task, 300, 400);
                }
                break;
            case 2:
                if (this.flash.loadText != null) {
                    Tool.logError("flash ----==========567=========");
                    this.flash.loadText.setText(" 3%");
                    this.flash.loadText.invalidate();
                }
                break;
            case 3:
                if (this.flash.loadText != null) {
                    // msg.obj must be non-null; its text replaces the progress label.
                    this.flash.loadText.setText(msg.obj.toString());
                    this.flash.loadText.invalidate();
                }
                break;
            case 4:
                if (this.flash.loadText != null) {
                    this.flash.loadText.setText("100%");
                    this.flash.loadText.invalidate();
                }
                break;
            case 5:
                // msg.obj must be an ArrayList or null, and it becomes the shared contact list
                // either way.
                Contect.contactList = (ArrayList) msg.obj;
                if (this.flash.loadText != null) {
                    this.flash.loadText.setText("100%");
                    this.flash.loadText.invalidate();
                }
                // loadDone is set before the null check, so SplashNavTask moves on even when no
                // contacts were loaded.
                this.flash.loadDone = true;
                if (Contect.contactList != null) {
                    // Counts are saved only when the list is shorter than Data.saveLens; both keys
                    // take flash.contactCount, not the list size.
                    if (Contect.contactList.size() < Data.saveLens) {
                        SharedPreferences sp = this.flash.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
                        if (sp != null) {
                            Editor edit = sp.edit();
                            edit.putInt("saveNum", this.flash.contactCount);
                            edit.putInt("conlastNum", this.flash.contactCount);
                            edit.putString("isedit", "1");
                            edit.putString("isnewverser", "360");
                            edit.commit();
                        }
                    }
                    break;
                }
                Log.e("id", "==============flash=load sql=====100%====501===Contect.contactList====null===");
                break;
            case 6:
                if (this.flash.loadText != null) {
                    Tool.logError("flash ----==========634=======");
                    // Shows whatever progressText the Flash screen holds when the message is
                    // handled.
                    this.flash.loadText.setText(this.flash.progressText);
                    this.flash.loadText.invalidate();
                }
                break;
            default:
                break;
        }
    }
}
