package com.valnerio.android;

import android.app.Activity;
import android.os.Handler;

/**
 * The waiting screen that the call screen notifies (message 1) when a call ends. Nothing in the app
 * opens it yet, so instance stays null.
 */
public class CallWaiting extends Activity {
	/**
	 * Nothing here assigns it; callers must null-check before use.
	 */
	public static CallWaiting instance;
	public Handler handler;
}
