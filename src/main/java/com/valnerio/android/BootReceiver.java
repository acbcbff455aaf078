package com.valnerio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After boot, starts the background service for a logged-in user.
 */
public class BootReceiver extends BroadcastReceiver {
    public static boolean bootCompleted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast is ignored and leaves bootCompleted unchanged.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        bootCompleted = true;
        // Loaded before the login check, which decides whether the service starts.
        Data.loadPreferences(context);
        if (AlicallService.isLoggedIn()) {
            context.startService(new Intent(context, AlicallService.class));
        }
    }
}
