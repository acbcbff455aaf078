/*
 * Sends a quick reply by posting message 1 with the number to the activity handler, which starts
 * the send on a worker thread. If the popup has a flipper, it then removes the current message
 * view, returns to the content layout in view mode and calls closeCurrent. Otherwise it finishes
 * the activity.
 */
package com.valnerio.android;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

class SendSmsClickListener implements View.OnClickListener {
    final SmsReceiveActivity activity;

    private final String number;

    SendSmsClickListener(SmsReceiveActivity activity,String number) {
        this.activity = activity;
        this.number=number;
    }

    public void onClick(View v) {
        // With no replyEdit, the replyContent value already stored on the activity is what gets
        // sent.
        if (this.activity.replyEdit != null) {
            this.activity.replyContent = this.activity.replyEdit.getText().toString().trim();
        }
        // An empty reply and an empty or null number give the same toast, and nothing is sent.
        if (this.activity.replyContent == null || this.activity.replyContent.length() <= 0 || this.number == null || this.number.length() <= 0) {
            Toast.makeText(this.activity, "发送的内容为空", Toast.LENGTH_LONG).show();
            return;
        }
        Message message = new Message();
        message.what = 1;
        message.obj = this.number;
        this.activity.handler.sendMessage(message);
        if (this.activity.flipper != null) {
            this.activity.removeSmsView(this.activity.flipper.getCurrentView().getId(), this.activity.flipper.getChildCount());
            this.activity.replyLayout.setVisibility(View.GONE);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
            this.activity.viewMode = true;
            this.activity.closeCurrent();
            return;
        }
        this.activity.finish();
    }
}
