package com.valnerio.android;

import android.app.Activity;
import android.app.Application;

import com.valnerio.androidzb.config.ChannelUtil;

import java.util.ArrayList;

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
    public String cachedText;
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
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
        activities.clear();
    }

    void startThread() {
        new CallLogLoader(this).start();
    }

    void startBackgroundTask() {
        new AddressUpdater(this).start();
    }

    void startWorkerThread() {
        new ContactSyncer(this).start();
    }
}
