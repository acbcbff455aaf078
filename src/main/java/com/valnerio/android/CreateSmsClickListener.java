/*
 * Reads the reply text, name and number from the popup, using an empty string for any view that is
 * missing. It acts only when the reply is not empty. A logged-in user with a number that passes
 * Tool.isValidNumber and has at least 11 characters goes to Newsmstext with the name, number, text
 * and istoCreate=1. A bad number gets a toast. A user who is not logged in is passed to
 * Tool.startActivityAndFinish with Alc.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class CreateSmsClickListener implements View.OnClickListener {
    final SmsReceiveActivity activity;

    CreateSmsClickListener(SmsReceiveActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String number;
        String msg;
        String name;
        if (this.activity.replyEdit == null) {
            msg = "";
        } else {
            msg = this.activity.replyEdit.getText().toString().trim();
        }
        this.activity.replyContent = msg;
        if (this.activity.nameText == null) {
            name = "";
        } else {
            name = this.activity.nameText.getText().toString().trim();
        }
        if (this.activity.numberText == null) {
            number = "";
        } else {
            number = this.activity.numberText.getText().toString().trim();
        }
        if (this.activity.replyContent != null && this.activity.replyContent.length() > 0) {
            if (AlicallService.isLoggedIn()) {
                // Example: a 10-character number fails the length check even when it passes
                // isValidNumber, so only the toast shows and the popup stays open.
                if (!Tool.isValidNumber(number) || number.length() < 11) {
                    Toast.makeText(this.activity, "短信接收号码有误", Toast.LENGTH_LONG).show();
                    return;
                }
                HashMap<String, String> map = new HashMap();
                map.put("name", name);
                map.put("phone", number);
                map.put("msg", this.activity.replyContent);
                map.put("istoCreate", "1");
                Tool.startActivityWithExtras(this.activity, Newsmstext.class, map, true);
                return;
            }
            Tool.startActivityAndFinish(this.activity, Alc.class);
        }
    }
}
