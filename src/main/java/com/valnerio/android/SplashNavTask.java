/*
 * Runs on the splash timer every 400 ms. The first run starts the update check. The first run
 * after contacts finish loading cancels the timer, picks the next activity from saved login and
 * phone state, starts it along with the matching services, and closes the splash screen. Runs
 * before loading finishes only wait.
 */
package com.valnerio.android;

import android.content.Intent;
import android.os.Message;

import com.valnerio.androidzb.view.GuideActivity;

import java.util.TimerTask;

class SplashNavTask extends TimerTask {
    final FlashHandler handler;

    SplashNavTask(FlashHandler handler) {
        this.handler = handler;
    }

    public void run() {
        boolean isOpenMain = true;
        // busy limits the update check to a single run; saveNum is zeroed unless isNewVersion is
        // "360".
        if (!this.handler.flash.busy) {
            this.handler.flash.busy = true;
            if (!"360".equals(Data.isNewVersion)) {
                Data.saveNum = 0;
            }
            this.handler.flash.checkForUpdate();
        }
        // Nothing else happens until FlashHandler sets loadDone, so earlier runs simply return.
        if (this.handler.flash.loadDone) {
            try {
                if (this.handler.flash.timer != null) {
                    this.handler.flash.timer.cancel();
                }
            } catch (Exception e) {
                System.out.println(" flash cancel error");
            }
            if (this.handler.flash.intent == null) {
                this.handler.flash.intent = new Intent();
            }
            // With a saved user name and password and autoLoad "0", the target is DesktopUI or
            // PhoneAttestUI. Otherwise it is Alc if the intro was loaded, else GuideActivity, and
            // those two do not open the main services.
            if (Data.userName != null && !Data.userName.equals("") && Data.passWord != null && !Data.passWord.equals("") && "0".equals(Data.autoLoad)) {
                // A bound phone longer than 10 characters that starts with 13, 14, 15 or 18 goes
                // straight to DesktopUI. Any other bound phone, or none, needs isRealNameShown of
                // 3 or more to skip PhoneAttestUI.
                if (Data.bindPhone != null && Data.bindPhone.length() > 10) {
                    if (Data.bindPhone.startsWith("13") || Data.bindPhone.startsWith("15") || Data.bindPhone.startsWith("18") || Data.bindPhone.startsWith("14")) {
                        if (this.handler.flash.intent != null) {
                            this.handler.flash.intent.setClass(this.handler.flash, DesktopUI.class);
                        }
                    } else if (Data.isRealNameShown >= 3) {
                        this.handler.flash.intent.setClass(this.handler.flash, DesktopUI.class);
                    } else {
                        PhoneAttestUI.attestMode = 0;
                        this.handler.flash.intent.setClass(this.handler.flash, PhoneAttestUI.class);
                    }
                } else if (Data.isRealNameShown >= 3) {
                    this.handler.flash.intent.setClass(this.handler.flash, DesktopUI.class);
                } else {
                    PhoneAttestUI.attestMode = 0;
                    this.handler.flash.intent.setClass(this.handler.flash, PhoneAttestUI.class);
                }
            } else if ("1".equals(Data.isIntroLoaded)) {
                this.handler.flash.intent.setClass(this.handler.flash, Alc.class);
                isOpenMain = false;
            } else {
                this.handler.flash.intent.setClass(this.handler.flash, GuideActivity.class);
                isOpenMain = false;
            }
            try {
                Message msg = new Message();
                // Message 4 sets the label to 100% through the screen's handler; a failure to send
                // is ignored.
                msg.what = 4;
                this.handler.flash.handler.sendMessage(msg);
            } catch (Exception e2) {
            }
            BootReceiver.bootCompleted = false;
            this.handler.flash.intent.putExtra("firstLogin", "one");
            // If the target activity is already in the task, the activities above it are cleared;
            // the splash screen then finishes itself.
            this.handler.flash.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.handler.flash.startActivity(this.handler.flash.intent);
            this.handler.flash.startServices(isOpenMain);
            Data.loadScreenSize(this.handler.flash);
            this.handler.flash.finish();
        }
    }
}
