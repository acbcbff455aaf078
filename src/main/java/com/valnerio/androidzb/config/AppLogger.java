package com.valnerio.androidzb.config;

import android.util.Log;

/**
 * The app's log calls, tag then message.
 */
public class AppLogger {
    public static void debug(String tag, String msg) {
        // String.valueOf passes a null tag or message on as the text "null".
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Same as info.
     */
    public static void log(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
