package com.valnerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.control.PhoneList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.provider.ContactsProvider;
import standin.provider.PhoneProviders;

/** Contacts jobs (issue 8) from the screens that start them, on the phone-contacts stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.shared();
        PhoneProviders.register();
        Flash.sdkLevel = 35;
        // All of these are statics that survive between tests in one run, so each test starts from
        // them unset.
        Contect.contactList = null;
        Contect.contactData = null;
        Contect.localContacts = null;
        Contect.serverContacts = null;
        Contect.isLoading = false;
        ContactTongbu.syncTypeTag = "0";
        Look_Contact.lastContactId = "";
        AlicallService.syncBusy = false;
        BootReceiver.bootCompleted = false;
    }

    /** The app's request threads answer through the main looper: each test lets its own end, so no reply reaches the next. */
    @After
    public void settle() throws InterruptedException {
        // Each live request thread gets up to 20 s to end. The looper is then drained so that
        // thread's reply lands in this test.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof HttpGetThread || t instanceof HttpPostThread)
                t.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for about 300 rounds of 30 ms, roughly 9 s. One more drain after the loop lets the
        // last posted work run before the check.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not done in time", done.getAsBoolean());
    }

    /**
     * Inserts a raw contact, a name row, and one phone row per number through the generic
     * data1/data2 columns; a data2 of 2 is the mobile phone type. With no numbers the contact gets
     * a name only. The returned raw id is what the tests later delete by and compare as the
     * contact id.
     */
    static long addPhoneContact(String name, String... numbers) {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("aggregation_mode", 0);
        long raw = Long.parseLong(cr.insert(ContactsContract.RawContacts.CONTENT_URI, v).getLastPathSegment());
        v = new ContentValues();
        v.put("raw_contact_id", raw);
        v.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        v.put("data1", name);
        cr.insert(ContactsContract.Data.CONTENT_URI, v);
        for (String n : numbers) {
            v = new ContentValues();
            v.put("raw_contact_id", raw);
            v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            v.put("data1", n);
            v.put("data2", 2);
            cr.insert(ContactsContract.Data.CONTENT_URI, v);
        }
        return raw;
    }

    private static List<String> phoneNames() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        List<String> names = new ArrayList<>();
        while (c.moveToNext())
            names.add(c.getString(c.getColumnIndex("display_name")));
        c.close();
        return names;
    }

    private static HashMap<String, String> local(String name, String phone, String id) {
        HashMap<String, String> m = new HashMap<>();
        // Rows of Contect.contactList are keyed by contactKeys in this order: name, phone, id, and
        // a fourth key left empty.
        m.put(Contect.contactKeys[0], name);
        m.put(Contect.contactKeys[1], phone);
        m.put(Contect.contactKeys[2], id);
        m.put(Contect.contactKeys[3], "");
        return m;
    }

    static String rowNames(ContectListAdapter adapter) {
        StringBuilder b = new StringBuilder();
        for (Object o : adapter.items) {
            Map row = (Map) o;
            // Header rows carry an empty NAME and show as their letter in brackets, so a list
            // reads "[B] Bob [Z] 张三".
            b.append("".equals(row.get("NAME")) ? "[" + row.get("LETTER") + "]" : row.get("NAME")).append(' ');
        }
        return b.toString().trim();
    }

    private void login(String user) {
        // The server is shared and an account is added only once, so cloud contacts can remain
        // from an earlier use of the same user.
        if (server.account(user) == null)
            server.addAccount(user, "pw123", "13800000000", true, 10);
        Data.userName = user;
        Data.passWord = "pw123";
    }

    private static List<Map<String, String>> cloud(StandInServer s, String user) {
        return (List<Map<String, String>>) s.account(user).get("contacts");
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // exitleft is the confirming button of these dialogs.
        d.findViewById(R.id.exitleft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: the phone's contacts by letter with headers, '#' last, and search by pinyin initials or number. */
    @Test
    public void contactsTabListsByLetterAndSearches() throws Exception {
        addPhoneContact("张三", "13800000001");
        addPhoneContact("Bob", "13900000002", "01012345678");
        addPhoneContact("110", "110");
        Contect tab = Robolectric.buildActivity(Contect.class).setup().get();
        waitFor(() -> tab.listAdapter != null);
        // A name that starts with no letter, such as "110", goes under '#', which comes after Z.
        assertEquals("[B] Bob [Z] 张三 [#] 110", rowNames(tab.listAdapter));
        assertEquals(3, Contect.contactList.size());
        assertEquals(6, tab.findLetterPosition("#") + 2);

        // "zs" is made of the pinyin initials of 张三.
        tab.searchEdit.setText("zs");
        waitFor(() -> "张三".equals(rowNames(tab.listAdapter)));
        // A number search may match any of a contact's numbers; here it matches Bob's second one.
        tab.searchEdit.setText("0101");
        waitFor(() -> "Bob".equals(rowNames(tab.listAdapter)));
    }

    /** Job 1: add opens the phone's insert screen; a contact the service reports (broadcast 5) joins the list and the store. */
    @Test
    public void contactsTabAddsAndFollowsUpdates() throws Exception {
        addPhoneContact("Bob", "13900000002");
        Contect tab = Robolectric.buildActivity(Contect.class).setup().get();
        waitFor(() -> tab.listAdapter != null);
        tab.findViewById(R.id.contect_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult insert = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        assertEquals(2, insert.requestCode);

        // An index 5 broadcast adds the contact whose name and number lead the addcon array.
        tab.sendBroadcast(new Intent("com.valnerio.Contect").setPackage(tab.getPackageName()).putExtra("index", 5)
                .putExtra("addcon", new String[] { "Amy", "13700000000", "99", "1" }));
        waitFor(() -> "[A] Amy [B] Bob".equals(rowNames(tab.listAdapter)));
        // The stored count moves from one contact to two.
        assertEquals(Data.saveNum, 2);
    }

    /** Job 1: a long press on a row offers the menu; delete removes the contact from the phone and the list. */
    @Test
    public void contactsTabDeletesFromMenu() throws Exception {
        addPhoneContact("张三", "13800000001");
        long bob = addPhoneContact("Bob", "13900000002");
        Contect tab = Robolectric.buildActivity(Contect.class).setup().get();
        waitFor(() -> tab.listAdapter != null);
        // Position 1 is Bob, just after the [B] header. Menu entry 4 deletes, once the ok button
        // confirms.
        tab.onContactItemClick(null, 1, true);
        ListView menu = (ListView) tab.menuDialog.findViewById(R.id.dialoglist);
        shadowOf(menu).performItemClick(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
        waitFor(() -> !phoneNames().contains("Bob"));
        assertEquals("[Z] 张三", rowNames(tab.listAdapter));
        assertEquals(bob, tab.deleteContactId);
    }

    /** Job 2: the detail lists each number; the right area of a mobile row opens the message screen. */
    @Test
    public void contactDetailShowsNumbersAndMessages() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Look_Contact.class)
                .putExtra("contactName", "Bob").putExtra("contactPhone", "13900000002|01012345678").putExtra("contactID", "7");
        Look_Contact detail = Robolectric.buildActivity(Look_Contact.class, in).setup().get();
        PhoneList numbers = detail.findViewById(R.id.contact_phone_list);
        assertEquals(2, numbers.getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_contact).getVisibility());
        // The first number is a mobile, so its row offers messaging.
        numbers.getChildAt(0).findViewById(R.id.top_right_layout).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Newsmstext.class.getName(), sms.getComponent().getClassName());
    }

    /** Job 3: a contact added on the phone reaches Contect.contactList, the stored list and the Contect broadcast. */
    @Test
    public void providerSyncAddsNewContact() throws Exception {
        long first = addPhoneContact("张三", "13800000001");
        // The list is seeded with the contact already on the phone, so the sync finds only 李四 as
        // new.
        Contect.contactList = new ArrayList();
        Contect.contactList.add(local("张三", "13800000001", String.valueOf(first)));
        Data.userName = "u";
        addPhoneContact("李四", "13800000002");
        AlicallService service = Robolectric.buildService(AlicallService.class).get();
        new ContactSyncObserver(service, new Handler(Looper.getMainLooper())).onChange(false);
        // The test waits for both the new row and the cleared busy flag, so the broadcast and the
        // store are finished.
        waitFor(() -> Contect.contactList.size() == 2 && !AlicallService.syncBusy);
        assertEquals("李四", ((Map) Contect.contactList.get(1)).get(Contect.contactKeys[0]));
        boolean sent = false;
        // The report is the same index 5 broadcast that the contacts tab handles.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            sent |= "com.valnerio.Contect".equals(i.getAction()) && i.getIntExtra("index", -1) == 5
                    && "李四".equals(i.getStringArrayExtra("addcon")[0]);
        assertTrue(sent);
        ContactDbHelper db = new ContactDbHelper();
        db.openDatabase(RuntimeEnvironment.getApplication());
        ArrayList[] stored = new ArrayList[1];
        db.setHandler(new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message m) {
                stored[0] = (ArrayList) m.obj;
            }
        }, 1);
        db.loadAllUsers();
        waitFor(() -> stored[0] != null);
        // The first stored row is the new contact.
        assertEquals("李四", ((Map) stored[0].get(0)).get(Contect.contactKeys[0]));
    }

    /** The contacts stand-in, keeping each cursor it hands out. */
    public static class KeptContacts extends ContactsProvider {
        /**
         * This list is static, so it is cleared before each use.
         */
        static final List<Cursor> handed = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor c = super.query(uri, projection, selection, args, order);
            handed.add(c);
            return c;
        }
    }

    /** Job 3: a sync with nothing new, then a contact added with no number: neither reported nor stored; each cursor closed. */
    @Test
    public void providerSyncSkipsAContactWithoutNumberAndClosesWhatItReads() {
        KeptContacts.handed.clear();
        Robolectric.setupContentProvider(KeptContacts.class, ContactsProvider.AUTHORITY);
        long first = addPhoneContact("张三", "13800000001");
        Contect.contactList = new ArrayList();
        Contect.contactList.add(local("张三", "13800000001", String.valueOf(first)));
        Data.userName = "u";
        AlicallService service = Robolectric.buildService(AlicallService.class).get();
        service.syncContacts(service);
        // A contact with a name and no number.
        addPhoneContact("王五");
        service.syncContacts(service);
        // Neither sync adds a row: the first finds nothing new, and the second finds only a
        // contact with no number.
        assertEquals(1, Contect.contactList.size());
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            assertTrue(!"com.valnerio.Contect".equals(i.getAction()) || i.getIntExtra("index", -1) != 5);
        // Every cursor that either sync opened must be closed.
        assertTrue(KeptContacts.handed.stream().allMatch(Cursor::isClosed));
    }

    /** Job 4: the phone's and the cloud's counts on opening and after a backup; a later backup takes the phone as it is then. */
    @Test
    public void backupUploadsThePhonesCurrentContacts() throws Exception {
        login("backupuser");
        // The '&' must reach the server intact. The mobile and the landline go to separate fields.
        addPhoneContact("A & B", "13800000001", "01012345678");
        addPhoneContact("张三", "13800000002");
        ContactTongbu sync = Robolectric.buildActivity(ContactTongbu.class).setup().get();
        waitFor(() -> sync.netContactLayout.getVisibility() == View.VISIBLE);
        assertEquals("2", sync.localCountText.getText().toString());
        assertEquals("0", sync.netCountText.getText().toString());

        sync.findViewById(R.id.contact_beifeng).performClick();
        confirm();
        waitFor(() -> "2".equals(sync.netCountText.getText().toString()));
        Map<String, String> first = cloud(server, "backupuser").get(0);
        assertEquals("A & B", first.get("name"));
        assertEquals("13800000001", first.get("mobile"));
        assertEquals("01012345678", first.get("phone"));

        addPhoneContact("赵六", "13800000003");
        ContactTongbu again = Robolectric.buildActivity(ContactTongbu.class).setup().get();
        // The phone's count is read at once on opening, before the cloud count arrives.
        assertEquals("3", again.localCountText.getText().toString());
        waitFor(() -> again.netContactLayout.getVisibility() == View.VISIBLE);
        again.findViewById(R.id.contact_beifeng).performClick();
        confirm();
        waitFor(() -> "3".equals(again.netCountText.getText().toString()));
        // The later backup appends the new contact after the two already uploaded.
        assertEquals("赵六", cloud(server, "backupuser").get(2).get("name"));
    }

    /** Job 5: restore puts into the phone exactly the cloud contacts it lacks now, each once, and the contacts tab lists them. */
    @Test
    public void restoreInsertsMissingContactsOnly() throws Exception {
        login("restoreuser");
        addPhoneContact("张三", "13800000001");
        long bob = addPhoneContact("Bob", "13800000002", "01012345678");
        ContactTongbu sync = Robolectric.buildActivity(ContactTongbu.class).setup().get();
        waitFor(() -> sync.netContactLayout.getVisibility() == View.VISIBLE);
        sync.findViewById(R.id.contact_beifeng).performClick();
        confirm();
        waitFor(() -> "2".equals(sync.netCountText.getText().toString()));

        // Bob is removed from the phone only; the cloud keeps both contacts.
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(android.content.ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, bob), null, null);
        Contect tab = Robolectric.buildActivity(Contect.class).setup().get();
        waitFor(() -> tab.listAdapter != null && "[Z] 张三".equals(rowNames(tab.listAdapter)));
        // A second restore must add nothing, since by then the phone holds every cloud contact.
        for (int restore = 0; restore < 2; restore++) {
            sync.findViewById(R.id.contact_download).performClick();
            confirm();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.center_text) != null
                    && "联系人保存成功.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.center_text)).getText().toString()));
            ShadowDialog.getLatestDialog().dismiss();
            List<String> names = phoneNames();
            assertEquals(2, names.size());
            assertTrue(names.contains("Bob"));
            assertEquals("2", sync.localCountText.getText().toString());
        }
        // The contacts tab, still open, picks up the restored contact.
        waitFor(() -> "[B] Bob [Z] 张三".equals(rowNames(tab.listAdapter)));
    }

    /** Job 6: the cloud book lists the cloud contacts by letter; delete and edit change them there and on the server.
     *  The user name and a number are in the international form, with a '+' that reaches the server as it is. */
    @Test
    public void cloudBookListsAndDeletes() throws Exception {
        login("+8613900000009");
        // The contacts are emptied, since the shared server may keep this user's contacts from an
        // earlier run.
        server.account("+8613900000009").put("contacts", new ArrayList<>());
        addPhoneContact("张三", "13800000001");
        addPhoneContact("Bob", "+8613800000002");
        ContactTongbu sync = Robolectric.buildActivity(ContactTongbu.class).setup().get();
        waitFor(() -> sync.netContactLayout.getVisibility() == View.VISIBLE);
        sync.uploadLocalContacts();
        waitFor(() -> cloud(server, "+8613900000009").size() == 2 && "成功备份2个联系人到网络通讯录.".equals(ShadowToast.getTextOfLatestToast()));

        ContactTongbuNetlook book = Robolectric.buildActivity(ContactTongbuNetlook.class).setup().get();
        waitFor(() -> book.contactAdapter != null);
        assertEquals(2, book.contactAdapter.getCount());
        // The book sorts by letter, so Bob comes first here, while the cloud keeps upload order
        // with Bob second.
        assertEquals("B", ((Map) book.contactAdapter.getItem(0)).get("LETTER"));
        assertEquals("+8613800000002", ((Map) book.contactAdapter.getItem(0)).get("PHONE"));
        // The '+' survives the round trip to the server.
        assertEquals("+8613800000002", cloud(server, "+8613900000009").get(1).get("mobile"));
        String bobId = cloud(server, "+8613900000009").get(1).get("id");

        book.delId = null;
        book.dataStore.isRawReply = false;
        new DeleteConfirmCallback(new NetlookMenuClickListener(book, "+8613800000002", "Bob", bobId), bobId).onResult(1, null);
        waitFor(() -> book.contactAdapter.getCount() == 1);
        assertEquals(1, cloud(server, "+8613900000009").size());

        String zsId = cloud(server, "+8613900000009").get(0).get("id");
        // The edit keeps the id and changes only the name.
        book.showEditDialog("张三", "13800000001", "", zsId);
        ((EditText) book.editDialog.findViewById(R.id.edittextoldmm)).setText("王五");
        book.editDialog.findViewById(R.id.submit_update).performClick();
        waitFor(() -> "王五".equals(((Map) book.contactAdapter.getItem(0)).get("NAME")));
        assertEquals("王五", cloud(server, "+8613900000009").get(0).get("name"));
    }

    /** Job 6: a row found by a search acts on its own contact; the letter overlay leaves with the screen. */
    @Test
    public void cloudBookSearchActsOnTheRowFound() throws Exception {
        login("searchuser");
        server.account("searchuser").put("contacts", new ArrayList<>());
        addPhoneContact("Amy", "13800000001");
        addPhoneContact("Bob", "13800000002");
        ContactTongbu sync = Robolectric.buildActivity(ContactTongbu.class).setup().get();
        waitFor(() -> sync.netContactLayout.getVisibility() == View.VISIBLE);
        sync.uploadLocalContacts();
        waitFor(() -> "2".equals(sync.netCountText.getText().toString()));

        ActivityController<ContactTongbuNetlook> shown = Robolectric.buildActivity(ContactTongbuNetlook.class).setup();
        ContactTongbuNetlook book = shown.get();
        // The list holds one child more than the adapter has rows, so after filtering down to one
        // row, that row is child 1.
        waitFor(() -> book.contactAdapter != null && book.contactList.getChildCount() == 3);
        book.contactAdapter.getFilter().filter("Bob");
        waitFor(() -> book.contactAdapter.getCount() == 1 && book.contactList.getChildCount() == 2);
        View row = book.contactList.getChildAt(1);
        book.contactList.performItemClick(row, 1, 0);
        // In this book's menu, entry 3 deletes.
        shadowOf((ListView) book.menuDialog.findViewById(R.id.dialoglist)).performItemClick(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
        waitFor(() -> cloud(server, "searchuser").size() == 1);
        // Before filtering, position 0 was Amy. Amy remaining shows the action took the row that
        // was found, Bob.
        assertEquals("Amy", cloud(server, "searchuser").get(0).get("name"));

        assertTrue(book.letterView.isAttachedToWindow());
        // Destroying the screen must detach the letter overlay from the window.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(book.letterView.isAttachedToWindow());
    }

    /** Job 7: only mobile numbers are offered; a hand-typed number that isn't a mobile is refused; the invitation goes out by SMS. */
    @Test
    public void inviteListsMobilesAndRefusesOthers() throws Exception {
        addPhoneContact("张三", "13800000001", "01012345678");
        // "110" is not a mobile number, so Bob is never offered.
        addPhoneContact("Bob", "110");
        ShellTest.launch(); // the splash loads the phone's contacts; the contacts tab is never opened
        login("inviter");
        AlcShare.smsHelper = null; // its receiver belongs to an earlier test's application
        ContactInviteUI invite = Robolectric.buildActivity(ContactInviteUI.class).setup().get();
        waitFor(() -> invite.indexAdapter != null);
        int rows = invite.contactList.size();
        // Only 张三's mobile is listed; his landline is left out.
        assertEquals("13800000001", ((Map) invite.contactList.get(rows - 1)).get("PHONE"));

        invite.showAddContactDialog();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.newname)).setText("01012345678");
        add.findViewById(R.id.add_button).performClick();
        // A landline typed by hand is refused, so the list does not grow.
        assertEquals(rows, invite.contactList.size());
        ((EditText) add.findViewById(R.id.newname)).setText("13700000009");
        add.findViewById(R.id.add_button).performClick();
        // An accepted number is put at the top of the list.
        assertEquals("13700000009", ((Map) invite.contactList.get(0)).get("PHONE"));

        invite.confirmButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        Cursor sent = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        // One SMS is sent to each of 13700000009 and 13800000001.
        assertEquals(2, sent.getCount());
        sent.close();
        SmsTest.answerSentSms(2);
        assertEquals(2, SmsTest.shareReports("inviter", 2));

        // inviting again from the contacts tab: one more report for the one more SMS
        ContactInviteUI again = Robolectric.buildActivity(ContactInviteUI.class).setup().get();
        waitFor(() -> again.indexAdapter != null);
        again.confirmButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
        SmsTest.answerSentSms(1);
        // Reports count up per user: two before, and one more now.
        assertEquals(3, SmsTest.shareReports("inviter", 3));
    }

    /** Job 7: select-all, pressed again after it cleared the choice, lists each number once; the letter overlay leaves with the screen. */
    @Test
    public void inviteSelectAllListsEachNumberOnce() throws Exception {
        Contect.contactList = new ArrayList();
        Contect.contactList.add(local("Amy", "13800000001", "1"));
        Contect.contactList.add(local("Bob", "13800000002", "2"));
        ActivityController<ContactInviteUI> shown = Robolectric.buildActivity(ContactInviteUI.class).setup();
        ContactInviteUI invite = shown.get();
        waitFor(() -> invite.indexAdapter != null && invite.contactListView.getChildCount() == 3);
        invite.selectAllButton.performClick(); // every row starts chosen: the first press clears them
        shadowOf(Looper.getMainLooper()).idle();
        invite.selectAllButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Numbers are joined by ';', each appearing once even though select-all ran twice.
        assertEquals("13800000001;13800000002", invite.selectedNumbers);

        assertTrue(invite.letterOverlay.isAttachedToWindow());
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(invite.letterOverlay.isAttachedToWindow());
    }

    /** Pinyin: lowercase, toneless, one unit per char joined by the separator; other chars kept. */
    @Test
    public void pinyinSpellsOneSyllablePerChar() throws Exception {
        PinyinUtil p = new PinyinUtil();
        // The separator is the two characters backslash and n, not a newline.
        assertEquals("zhang\\nsan", p.toPinyin("张三", "\\n"));
        // ü is spelled v.
        assertEquals("lv", p.toPinyin("绿", "\\n"));
        // Other characters are kept, lowercased, one unit each.
        assertEquals("b\\no\\n1", p.toPinyin("Bo1", "\\n"));
    }

    /** Restore parsing: &nbsp; becomes a space and an empty id ends the list. */
    @Test
    public void parseContactsStopsAtEmptyId() {
        // The count tag says 3, but the third contact has an empty id, so only two are kept. Index
        // 1 holds the name and index 3 the landline, which stays "" when its tag is empty.
        new Data().parseContacts("<result><count>3</count><contact><id>7</id><name>李&nbsp;四</name><mobile>138</mobile><phone></phone></contact>"
                + "<contact><id>8</id><name>Bob</name><mobile>139</mobile><phone>010</phone></contact>"
                + "<contact><id></id><name></name><mobile></mobile><phone></phone></contact></result>", "result");
        assertEquals(2, Contect.serverContacts.length);
        assertEquals("李四", Contect.serverContacts[0][1]);
        assertEquals("", Contect.serverContacts[0][3]);
        assertEquals("010", Contect.serverContacts[1][3]);
    }
}
