package com.valnerio.android;

import android.app.Activity;
import android.app.Application;

import com.valnerio.androidzb.config.ChannelUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Application: wires the main handler, the crash handler and the channel, and keeps the open
 * activities so that exit() can finish them all.
 */
public class ApplicationBase extends Application {
    public static ApplicationBase instance;
    /** The activity in front, on which app-level dialogs are shown. */
    public static Activity currentActivity;
    public static boolean initialized = false;
    public static boolean suppressDialogs = false;

    public MainHandler handler;
    /** Path of the downloaded upgrade apk. */
    public String upgradeApkPath;
    /**
     * Only grows through addActivity; finished screens stay listed until exit().
     */
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() works for everything started below and later.
        instance = this;
        Flash.sdkLevel = Tool.getSdkVersion();
        handler = new MainHandler(this);
        CrashHandler.getInstance().init(this);
        ChannelUtil.initChannel(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Emptied after finishing, so a second exit() does not finish the same screens again.
        activities.clear();
    }

    /** Fills the number location (ItemAddress) of each row of rows that has none, by its number under numberKey. */
    private static void fillAddresses(ArrayList rows, String numberKey) {
        if (rows == null) {
            return;
        }
        // Walks a copy so the loop does not fail if the list changes meanwhile; the rows are
        // shared, so locations land in the original list.
        for (Object o : new ArrayList(rows)) {
            HashMap row = (HashMap) o;
            Object number = row.get(numberKey);
            // Rows that already have a location are skipped, so repeat runs only look up new rows.
            if (number != null && row.get("ItemAddress") == null) {
                // Only the first of several numbers counts: " 123 | 456" gives "123".
                String first = number.toString().split("\\|")[0].trim();
                row.put("ItemAddress", Tool.getPhoneLocation(first));
            }
        }
    }

    /** The recent calls' locations. */
    void updateAddresses() {
        fillAddresses(NewDial.recentCalls, "ItemNum");
    }

    /** The locations of the phone's call log, preloaded by the service. */
    void updateCallLogAddresses() {
        fillAddresses(AlicallService.callLogs, "ItemNum");
    }

    /** The contacts' locations, by their first number. */
    void updateContactAddresses() {
        fillAddresses(Contect.contactList, Contect.contactKeys[1]);
    }

    void startRecentCallAddressUpdater() {
        new RecentCallAddressUpdater(this).start();
    }

    void startCallLogAddressUpdater() {
        new CallLogAddressUpdater(this).start();
    }

    void startContactAddressUpdater() {
        new ContactAddressUpdater(this).start();
    }
}
