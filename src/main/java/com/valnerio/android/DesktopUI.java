package com.valnerio.android;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.valnerio.control.DesktopButtomBar;

/**
 * The main tab desktop: hosts the five tab pages (dial, contacts, messages, charge, more) above
 * the bottom bar, and switches between them on a tab tap, an intent extra or the page broadcast.
 */
public class DesktopUI extends ActivityGroup {
    public static DesktopUI instance;
    public static boolean isRunning = false;
    /** The one key of the page extra, both in Tool's intents and broadcasts and in the notifications. */
    public static String pageKey = "SubModel";
    public static boolean dialPadShown = false;
    public static boolean callMenuUp = true;
    public static boolean menuShown = false;
    public static long lastClickTime = 0;
    public static DesktopButtomBar bottomBar;
    /**
     * Array order fixes the page ids used by showPage and the page extra: 0 dial through 4 more.
     */
    static final Class[] pages = { NewDial.class, Contect.class, Newsmsmain.class, Charge.class, MoreTop.class };

    public View callMenu;
    public View contactMenu;
    public View newsMenu;
    public View chargeMenu;
    public View moreMenu;
    public Class currentPage;
    private LinearLayout content;
    private DesktopPageReceiver pageReceiver;
    /** Opens the new-SMS popup (SmsReceiveActivity) when the phone's inbox gets a message. */
    private SmsObserver smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isRunning = true;
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // as the other screens: the dial tab needs the height
        setContentView(R.layout.desktop);
        content = (LinearLayout) findViewById(R.id.desktop_content);
        bottomBar = (DesktopButtomBar) findViewById(R.id.desktop_bar);
        // setup must run before the bar's buttons and layouts are read below.
        bottomBar.setup(this);
        callMenu = bottomBar.callButton;
        contactMenu = bottomBar.contactButton;
        newsMenu = bottomBar.smsButton;
        chargeMenu = bottomBar.chargeButton;
        moreMenu = bottomBar.moreButton;
        callMenu.setOnTouchListener(new DesktopDialTouchListener(this));
        bottomBar.callLayout.setOnClickListener(new DesktopClickListener(this));
        contactMenu.setOnTouchListener(new DesktopContectTouchListener(this));
        bottomBar.contactLayout.setOnClickListener(new DesktopContectClickListener(this));
        newsMenu.setOnTouchListener(new DesktopNewsTouchListener(this));
        bottomBar.smsLayout.setOnClickListener(new DesktopNewsClickListener(this));
        chargeMenu.setOnTouchListener(new DesktopChargeTouchListener(this));
        bottomBar.chargeLayout.setOnClickListener(new DesktopChargeClickListener(this));
        moreMenu.setOnTouchListener(new DesktopMoreTouchListener(this));
        bottomBar.moreLayout.setOnClickListener(new DesktopMoreClickListener(this));
        pageReceiver = new DesktopPageReceiver(this);
        // Not exported, so only broadcasts sent by this app reach the page receiver.
        registerReceiver(pageReceiver, new IntentFilter("com.alicall.androidzb.notfication.page"), Context.RECEIVER_NOT_EXPORTED);
        smsObserver = new SmsObserver(new android.os.Handler(), this);
        getContentResolver().registerContentObserver(android.net.Uri.parse("content://sms/"), true, smsObserver);
        // Without the extra the default 0 opens the dial tab.
        showPage(getIntent().getIntExtra(pageKey, 0));
        // An out-of-range id opens nothing, so the dial tab is shown instead.
        if (currentPage == null) {
            showPage(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because openActivity reads extras from getIntent(), which would otherwise keep
        // the first intent.
        setIntent(intent);
        showPage(intent.getIntExtra(pageKey, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationBase.currentActivity = this;
        Flash.checkForUpdate();
    }

    @Override
    protected void onDestroy() {
        // Both must still be registered here; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(pageReceiver);
        getContentResolver().unregisterContentObserver(smsObserver);
        isRunning = false;
        super.onDestroy();
    }

    /** BACK on the desktop asks whether to leave the app. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes BACK, so the desktop is not finished without the dialog.
            Data.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Shows tab page id (0 dial .. 4 more); other ids are ignored. */
    public void showPage(int id) {
        if (id >= 0 && id < pages.length) {
            openActivity(pages[id]);
        }
    }

    /** Starts the page inside the desktop, puts its window in the content area and marks its tab. */
    public void openActivity(Class page) {
        Intent intent = new Intent(this, page);
        // Every page started here gets all extras of the desktop's current intent.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
            getIntent().removeExtra("istoshow"); // the notification's notice opens once, not on every later page
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The class name is the embedded id, so each page class has one slot in the local activity
        // manager.
        View view = getLocalActivityManager().startActivity(page.getName(), intent).getDecorView();
        // The old page view is removed first, so the content area always holds exactly one page.
        content.removeAllViews();
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentPage = page;
        bottomBar.updateSelection(page);
    }
}
