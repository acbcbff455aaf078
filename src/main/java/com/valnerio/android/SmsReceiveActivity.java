package com.valnerio.android;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;

//新短信弹窗: 收件箱新短信逐条显示,可左右滑动、移除、快速回复或进入短信会话
public class SmsReceiveActivity extends Activity {

    public SmsReceiveHandler handler;
    public ArrayList smsList;
    /**
     * Set to true by the first showSms call.
     */
    public boolean firstSmsShown;
    /** true: a message is shown; false: the quick reply panel is open. */
    public boolean viewMode = true;
    public ViewFlipper flipper;
    public GestureDetector gestureDetector;
    public View contentLayout, replyLayout;
    public TextView leftButtonText, rightButtonText, nameText, numberText;
    public ImageView leftButtonImage, rightButtonImage;
    public EditText replyEdit;
    public String replyContent;
    /** The message (map of number, id, name, date, body, isread) the reply goes to. */
    public HashMap replyData;
    View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smsreceive);
        handler = new SmsReceiveHandler(this);
        flipper = (ViewFlipper) findViewById(R.id.smsreceive_flipper);
        contentLayout = findViewById(R.id.smsreceive_content);
        replyLayout = findViewById(R.id.smsreceive_reply);
        nameText = (TextView) findViewById(R.id.smsreceive_name);
        numberText = (TextView) findViewById(R.id.smsreceive_number);
        leftButtonText = (TextView) findViewById(R.id.smsreceive_left_text);
        rightButtonText = (TextView) findViewById(R.id.smsreceive_right_text);
        leftButtonImage = (ImageView) findViewById(R.id.smsreceive_left_img);
        rightButtonImage = (ImageView) findViewById(R.id.smsreceive_right_img);
        replyEdit = (EditText) findViewById(R.id.smsreceive_edit);
        sendButton = findViewById(R.id.smsreceive_send);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true. Otherwise the detector drops the rest of the gesture
                // and onFling never fires.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With one page or none there is nothing to flip to, so the fling is not consumed.
                if (flipper.getChildCount() < 2) {
                    return false;
                }
                // A leftward fling (negative velocityX) goes to the next message. Any other fling,
                // including a velocity of zero, goes back.
                if (velocityX < 0) {
                    flipper.showNext();
                } else {
                    flipper.showPrevious();
                }
                // This marks the newly shown message read and moves the reply to it.
                updateViews();
                return true;
            }
        });
        contentLayout.setOnTouchListener(new GestureTouchListener(this));
        contentLayout.setOnClickListener(new EmptyClickListener(this));
        findViewById(R.id.smsreceive_left).setOnTouchListener(new ActionButtonTouchListener(this));
        findViewById(R.id.smsreceive_right).setOnTouchListener(new ModeToggleTouchListener(this));
        findViewById(R.id.smsreceive_close).setOnClickListener(new ClosePopupClickListener(this));
        findViewById(R.id.smsreceive_open).setOnClickListener(new CreateSmsClickListener(this));

        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeIn.setAnimationListener(new FrontScaleAnimationListener(this));
        findViewById(R.id.smsreceive_root).startAnimation(fadeIn);
        // Message 0 is posted on create, and onNewIntent posts it again when a new intent reaches
        // this same instance.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handler.sendEmptyMessage(0);
    }

    /** One flipper page per message, message mode on. */
    public void resetSmsViews() {
        // Pages are rebuilt from smsList, so smsList must be set before this is called.
        flipper.removeAllViews();
        for (int i = 0; i < smsList.size(); i++) {
            HashMap sms = (HashMap) smsList.get(i);
            View page = LayoutInflater.from(this).inflate(R.layout.smsreceive_item, flipper, false);
            // Page ids run 1..n, that is, the list index plus one. showQuickReply and
            // removeSmsView look pages up by this id, and the tag is the message map itself.
            page.setId(i + 1);
            page.setTag(sms);
            ((TextView) page.findViewById(R.id.smsreceive_body)).setText(String.valueOf(sms.get("body")));
            ((TextView) page.findViewById(R.id.smsreceive_date)).setText(String.valueOf(sms.get("date")));
            flipper.addView(page);
        }
        replyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        viewMode = true;
    }

    /** Shows the sender of the current message and marks it read in the inbox. */
    public void showSms(SmsReceiveActivity activity, String name, String id, String number, String date) {
        // An empty or null name falls back to the number.
        nameText.setText(name == null || "".equals(name) ? number : name);
        numberText.setText(number);
        ContentValues values = new ContentValues();
        values.put("read", "1");
        try {
            // This marks the inbox row read by _id. A failure is only logged, and the popup
            // carries on.
            getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        firstSmsShown = true;
        // With no current page, id 0 matches no page, so the current replyData is kept.
        showQuickReply(replyData, flipper.getCurrentView() == null ? 0 : flipper.getCurrentView().getId());
    }

    /** Points the reply at the message of page viewId. */
    public void showQuickReply(HashMap data, int viewId) {
        View page = flipper.findViewById(viewId);
        // When a page is found, its tag replaces data. That tag is the same map as the smsList
        // entry, so the isread put below changes the list entry too.
        replyData = page == null ? data : (HashMap) page.getTag();
        if (replyData != null) {
            replyData.put("isread", "1");
            // The send listener is replaced on each call, so send always targets the number of the
            // page now shown.
            sendButton.setOnClickListener(new SendSmsClickListener(this, String.valueOf(replyData.get("number"))));
        }
    }

    /** Button texts of the mode, and the sender of the page now shown; no page left closes. */
    public void updateViews() {
        View page = flipper.getCurrentView();
        if (page == null) {
            // With no page left, the popup closes.
            finish();
            return;
        }
        HashMap sms = (HashMap) page.getTag();
        if (viewMode) {
            leftButtonImage.setImageResource(R.drawable.icon_clear_log);
            leftButtonText.setText("移除");
            rightButtonImage.setImageResource(R.drawable.smsimgreply);
            rightButtonText.setText("快速回复");
        } else {
            leftButtonImage.setImageResource(R.drawable.dial_call_close_s);
            leftButtonText.setText("关闭");
            rightButtonImage.setImageResource(R.drawable.icon_clears_log);
            rightButtonText.setText("返回");
        }
        // Each call marks the shown message read in the inbox again.
        showSms(this, String.valueOf(sms.get("name")), String.valueOf(sms.get("id")),
                String.valueOf(sms.get("number")), String.valueOf(sms.get("date")));
    }

    /** The replied message is done: it stays read when the popup closes. */
    public void removeSmsView(int viewId, int childCount) {
        View page = flipper.findViewById(viewId);
        // A missing page or a childCount of 0 does nothing.
        if (page != null && childCount > 0) {
            ((HashMap) page.getTag()).put("isread", "1");
        }
    }

    /** Drops the current page; the last one closes the popup. */
    public void closeCurrent() {
        View page = flipper.getCurrentView();
        if (page != null) {
            // Removing the current view makes the flipper show a neighbour, which updateViews then
            // reads.
            flipper.removeView(page);
        }
        if (flipper.getChildCount() == 0) {
            // finish() only requests the close. The method continues, so Tool.onSmsPopupClosed
            // still runs.
            finish();
            Tool.onSmsPopupClosed();
            return;
        }
        updateViews();
    }
}
