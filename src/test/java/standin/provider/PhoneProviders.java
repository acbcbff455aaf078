package standin.provider;

import org.robolectric.Robolectric;

/** Registers the phone provider stand-ins (contacts, call log, SMS) in the running Robolectric app. */
public class PhoneProviders {
    /**
     * This must run before the app reads contacts, the call log or SMS; StartApp calls it before
     * launching Flash.
     */
    public static void register() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        Robolectric.setupContentProvider(SmsProvider.class, SmsProvider.AUTHORITY);
    }
}
