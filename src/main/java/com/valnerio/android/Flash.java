package com.valnerio.android;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.TextView;

import com.valnerio.androidzb.config.AppUtils;
import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * The launcher splash: loads the preferences and the contacts with a progress text, starts the
 * server selection, and lets SplashNavTask pick the next screen.
 */
public class Flash extends BaseActivity {
    public static int sdkLevel = 0;
    /**
     * isRunning is true from onCreate until onDestroy; started stays true once set.
     */
    public static boolean isRunning = false;
    public static boolean started = false;
    public static String imei = "";

    public Timer timer;
    public TextView loadText;
    public boolean loadDone = false;
    public boolean busy = false;
    public int contactCount = 0;
    public String progressText = "";
    public Intent intent;
    public Handler handler;
    public IpManager connector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash);
        loadText = (TextView) findViewById(R.id.flash_load_text);
        isRunning = true;
        started = true;
        // ANDROID_ID is kept under this name; null becomes empty so callers need no null check.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (imei == null) {
            imei = "";
        }
        // Done before saveNum is read and before any loader thread starts.
        Data.loadPreferences(this);
        // Must exist before the threads below start, since they post to it.
        handler = new FlashHandler(this);
        timer = new Timer();
        // Contacts saved by an earlier run come from the app's own table, else from the phone.
        if (Data.saveNum > 0) {
            new FlashLoadThread(this).start();
        } else {
            new PhoneContactLoadThread(this).start();
        }
        // Server selection runs alongside the contact loading, not after it.
        new IpInitThread(this).start();
        if (!AppUtils.hasShortcut(this)) {
            AppUtils.addShortcut(this);
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Counts contacts, not phone rows; a null cursor gives 0.
     */
    private int countPhoneContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Loads the contacts saved in the app's table; the list arrives as message 5. */
    void readContacts(Flash flash, boolean showProgress) {
        if (showProgress) {
            handler.sendEmptyMessage(2);
        }
        // The count still comes from the phone even though the list comes from the app's table.
        contactCount = countPhoneContacts();
        ContactDbHelper helper = new ContactDbHelper();
        helper.openDatabase(flash);
        helper.setHandler(handler, 5);
        helper.loadAllUsers();
    }

    /**
     * Reads the phone's contacts from row start on into list (one map per contact, its numbers
     * joined by " | "), saves them in the app's table and hands the list on as message 5. From row
     * 0 the list is read anew, so a second launch does not add every contact again.
     */
    void loadContacts(ArrayList list, int start) {
        // A null list with start above 0 also starts a fresh list.
        ArrayList users = list != null && start > 0 ? list : new ArrayList();
        contactCount = countPhoneContacts();
        // Sorted by CONTACT_ID so each contact's numbers are adjacent; the merge below depends on
        // it.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        if (cursor != null) {
            int total = cursor.getCount();
            HashMap map = null;
            String lastId = null;
            // Ends when moveToPosition fails: past the last row, or at once when start is beyond
            // it.
            for (int i = start; cursor.moveToPosition(i); i++) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String number = Data.replaceAndTrim(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)), "-", "");
                // Rows with a null id never merge, so each gets a map of its own.
                if (id != null && id.equals(lastId)) {
                    map.put(Contect.contactKeys[1], map.get(Contect.contactKeys[1]) + " | " + number);
                } else {
                    map = new HashMap();
                    map.put(Contect.contactKeys[0], cursor.getString(cursor.getColumnIndex("display_name")));
                    map.put(Contect.contactKeys[1], number);
                    map.put(Contect.contactKeys[2], id);
                    map.put(Contect.contactKeys[3], cursor.getString(cursor.getColumnIndex("version")));
                    users.add(map);
                    lastId = id;
                }
                // total is at least 1 inside the loop; e.g. row index 2 of 8 gives 3*100/8 = 37%.
                progressText = (i + 1) * 100 / total + "%";
                handler.sendEmptyMessage(6);
            }
            cursor.close();
        }
        ContactDbHelper helper = new ContactDbHelper();
        helper.openDatabase(this);
        helper.replaceUsers(users);
        Message msg = handler.obtainMessage(5, users);
        handler.sendMessage(msg);
    }

    /** Offers the upgrade the server list announced, through the application's handler, which shows it once and never on the splash. */
    public static void checkForUpdate() {
        // The constant comes first, so a null flag just means no update.
        if ("1".equals(ServerListHandler.updateFlag) || "2".equals(ServerListHandler.updateFlag)) {
            ApplicationBase.getInstance().handler.sendEmptyMessage(11);
        }
    }

    void startServices(boolean isOpenMain) {
        // Repeated calls reach the running service rather than creating a second one.
        startService(new Intent(this, AlicallService.class));
    }
}
