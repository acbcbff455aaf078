/*
 * Runnable that shows a fixed red tip about how sending is charged, through Tool.showTipPopup with
 * top-right gravity on the SmsMainRoot view.
 */
package com.valnerio.android;

import android.graphics.Color;
import android.view.Gravity;

// 提示
class TipRunnable implements Runnable {

    final Newsmsmain activity;

    TipRunnable(Newsmsmain activity) {
        this.activity = activity;
    }


    public void run() {
        String tip = "　　　星语可以给全球任意手机发送短信\n(只扣除星语余额，不会扣除您手机话费).";
        Tool.showTipPopup(activity, Data.screenWidth, 100,
                R.id.SmsMainRoot, Gravity.TOP
                        | Gravity.RIGHT, 0, 80, tip, Color.RED,
                true);
    }

}
