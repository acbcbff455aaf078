package com.valnerio.androidzb.phone;

import android.provider.ContactsContract;

/**
 * The phone's own services the app uses: the contacts URI for ACTION_INSERT and the SMS sender.
 */
public class SystemPlatform {
    private static PlatformSmsSender smsSender;

    public static String getContentUriPrefix() {
        return ContactsContract.Contacts.CONTENT_URI.toString();
    }

    /**
     * Synchronized so that concurrent first calls share one sender rather than each creating its
     * own.
     */
    public static synchronized PlatformSmsSender getSmsSender() {
        if (smsSender == null) {
            smsSender = new PlatformSmsSender();
        }
        return smsSender;
    }
}
