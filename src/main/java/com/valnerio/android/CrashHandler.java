package com.valnerio.android;

import android.content.Context;
import android.os.SystemClock;

/**
 * Process-wide uncaught exception handler; the previous default ends the process when no activity
 * is in front.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler

{

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	public static CrashHandler getInstance()
	{
		if (instance == null)
		{
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run once before crashes can be reported.
	 */
	public void init(Context ctx)
	{
		this.context = ctx;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception)

	{
		CrashReporter.reportCrash(0, exception);

		// Gives the crash report three seconds before the app exits.
		SystemClock.sleep(3000);
		Data.exitApp(ApplicationBase.currentActivity);
		// exitApp ends the process only through an activity; with none in front, the platform's
		// handler ends it.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, exception);
		}
	}
}
