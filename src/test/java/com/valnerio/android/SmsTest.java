package com.valnerio.android;

import static com.valnerio.android.ShellTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongSupplier;

import standin.StandInServer;
import standin.provider.PhoneProviders;

/** Message jobs (issue 9) from the screens that start them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.shared();
        PhoneProviders.register();
        // The contact lists are static, so they are cleared to keep an earlier test's names from
        // matching numbers here.
        Contect.contactList = null;
        Contect.contactMaps = null;
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static HashMap<String, String> row(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        // Arguments alternate key and value; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Sends text from one account to another through the conversation screen. */
    private Newsmstext send(String from, String to, String text) throws InterruptedException {
        Data.userName = from;
        // Accounts in these tests are added with "pw" plus the user as password.
        Data.passWord = "pw" + from;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Newsmstext.class)
                .putExtra("name", "").putExtra("phone", to).putExtra("msg", text).putExtra("istoCreate", "1");
        Newsmstext screen = Robolectric.buildActivity(Newsmstext.class, intent).setup().get();
        // The screen clears sending once its send has finished.
        waitFor(() -> screen.sending == null);
        return screen;
    }

    /** What the phone does once the SMS the app sent have gone: fires each one's sent intent with RESULT_OK. */
    static void answerSentSms(int count) throws Exception {
        answerSentSms(count, Activity.RESULT_OK);
    }

    /** Fires each sent intent with the phone's result code. */
    static void answerSentSms(int count, int resultCode) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        List<PendingIntent> sent = new ArrayList<>();
        waitFor(() -> {
            sent.clear();
            // The list is rebuilt each round and must hold exactly count intents.
            Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), new String[]{"_id"}, "status=64", null, null);
            while (c.moveToNext()) {
                // Each SMS row's id is the request code of its sent intent. FLAG_NO_CREATE only
                // looks the intent up and gives null where none exists. The action, spelled
                // "SMS_SEND_ACTIOIN", must match the app's exactly or nothing is found.
                PendingIntent p = PendingIntent.getBroadcast(app, c.getInt(0), new Intent("SMS_SEND_ACTIOIN"),
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                if (p != null) sent.add(p);
            }
            c.close();
            return sent.size() == count;
        });
        // The code is delivered as the result the app's receiver reads, as the phone would deliver
        // it.
        for (PendingIntent p : sent) p.send(app, resultCode, null);
    }

    /** How many share reports the stand-in has for the user, once the expected ones came and a doubled one could. */
    static long shareReports(String user, int expected) throws InterruptedException {
        LongSupplier count = () -> StandInServer.shared().reports().stream().filter(r -> r.startsWith("share|" + user + "|")).count();
        waitFor(() -> count.getAsLong() >= expected);
        // After the expected reports arrive, 500 ms more lets a doubled report arrive too, so
        // callers can assert an exact count.
        Thread.sleep(500);
        return count.getAsLong();
    }

    @Test
    public void inviteSmsThatFailsIsReportedAndMarkedFailed() throws Exception {
        server.addAccount("30009071", "pw30009071", "13800009070", true, 10);
        ContactsTest.addPhoneContact("Di", "13800009071");
        ShellTest.launch();
        Data.userName = "30009071";
        AlcShare.smsHelper = null; // its receiver belongs to an earlier test's application
        ContactInviteUI invite = Robolectric.buildActivity(ContactInviteUI.class).setup().get();
        waitFor(() -> invite.indexAdapter != null);
        invite.confirmButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
        // A no-service result must be reported once, and the row must then reach status 128.
        answerSentSms(1, SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals(1, shareReports("30009071", 1));
        assertTrue(server.reports().contains("share|30009071|13800009071|0|1"));
        waitFor(() -> {
            Cursor c = invite.getContentResolver().query(Uri.parse("content://sms"), null, "status=128", null, null);
            int failed = c.getCount();
            c.close();
            return failed == 1;
        });
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> inbox(String user) {
        return (List<Map<String, String>>) server.account(user).get("inbox");
    }

    @Test
    public void conversationSendsToEachNumberAndStoresStatus() throws Exception {
        server.addAccount("30009001", "pw30009001", "13800009001", true, 10);
        server.addAccount("30009002", "pw30009002", "13800009002", true, 10);
        server.addAccount("30009003", "pw30009003", "13800009003", true, 10);
        // Comma-separated recipients each get their own copy, and the screen shows one row per
        // number.
        Newsmstext screen = send("30009001", "30009002,30009003", "hello both");
        assertEquals("hello both", inbox("30009002").get(0).get("content"));
        assertEquals("hello both", inbox("30009003").get(0).get("content"));
        assertEquals(2, screen.messages.size());
        for (ContactEntry sent : screen.messages) assertEquals("1", sent.getName());

        // one number: the stored thread, sent rows marked as sent
        Newsmstext thread = send("30009001", "30009002", "again");
        // The earlier message to 30009002 plus this one.
        assertEquals(2, thread.messages.size());
        assertEquals(R.layout.sms_out_css, thread.messages.get(1).getKind());
        assertEquals("1", thread.messages.get(1).getName());
    }

    @Test
    public void messageTabGroupsInboxPerSenderAndMarksReadOneByOne() throws Exception {
        server.addAccount("30009011", "pw30009011", "13800009011", true, 10);
        server.addAccount("30009012", "pw30009012", "13800009012", true, 10);
        server.addAccount("30009013", "pw30009013", "13800009013", true, 10);
        // Three messages from two senders make one row per sender, newest sender first. Each row
        // holds the sender's count in itemKeys[4] and the latest text.
        send("30009011", "30009013", "one");
        send("30009011", "30009013", "two");
        send("30009012", "30009013", "three");
        // A phone contact for the second sender's bound number makes that row show the name.
        ContactsTest.addPhoneContact("王芳", "13800009012");
        ShellTest.launch();
        Data.userName = "30009013";
        Data.passWord = "pw30009013";
        Newsmsmain tab = Robolectric.buildActivity(Newsmsmain.class).setup().get();
        waitFor(() -> tab.smsList.size() == 2 && tab.readIds.isEmpty());
        HashMap<String, String> newest = tab.smsList.get(0), older = tab.smsList.get(1);
        assertEquals("王芳", newest.get(Newsmsmain.itemKeys[0]));
        assertEquals("13800009012", newest.get(Newsmsmain.itemKeys[1]));
        assertEquals("1", newest.get(Newsmsmain.itemKeys[4]));
        assertEquals("13800009011", older.get(Newsmsmain.itemKeys[1]));
        assertEquals("2", older.get(Newsmsmain.itemKeys[4]));
        assertEquals("two", older.get(Newsmsmain.itemKeys[2]));
        waitFor(() -> {
            for (Map<String, String> m : inbox("30009013")) if (!"1".equals(m.get("read"))) return false;
            return true;
        });
        ListView list = (ListView) tab.findViewById(R.id.newsms_list);
        assertEquals(2, list.getAdapter().getCount());

        // a row opens its conversation with the cached thread
        tab.onSmsClick(null, 1);
        Intent open = started(tab);
        assertEquals(Newsmstext.class.getName(), open.getComponent().getClassName());
        Newsmstext thread = Robolectric.buildActivity(Newsmstext.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, thread.messages.size());
        assertEquals(R.layout.sms_in_css, thread.messages.get(0).getKind());
    }

    @Test
    public void emptyInboxShowsTheCodesText() throws Exception {
        server.addAccount("30009021", "pw30009021", "13800009021", true, 10);
        Data.userName = "30009021";
        Data.passWord = "pw30009021";
        Newsmsmain tab = Robolectric.buildActivity(Newsmsmain.class).setup().get();
        waitFor(() -> "您当前没有新短信".equals(tab.tipText.getText().toString()));
    }

    @Test
    public void composeChecksNumbersAndLinesUpNamesWithNumbers() throws Exception {
        Data.userName = "30009031";
        Contect.contactList = new ArrayList(Arrays.asList(row("NAME", "Li", "PHONE", "13900009031")));
        Newsmscreate compose = Robolectric.setupActivity(Newsmscreate.class);
        // Toggled recipients come before typed numbers in both extras.
        compose.toggleRecipient("Wang", "1880|13700009031", "13700009031", "W", "0", "", 1);
        // "1234" is refused as a number, so nothing opens.
        compose.numberEdit.setText("1234");
        compose.contentEdit.setText("hi");
        compose.sendButton.performClick();
        assertEquals(null, started(compose));

        // A typed number takes the matching contact's name, or else the number itself. Names and
        // phones line up index by index.
        compose.numberEdit.setText("13900009031,0085212345678,13600009031");
        compose.signEdit.setText("[sig]");
        // With signing off the message goes out as typed.
        compose.signEnabled = "0";
        compose.sendButton.performClick();
        Intent intent = started(compose);
        assertEquals("Wang,Li,0085212345678,13600009031", intent.getStringExtra("name"));
        assertEquals("13700009031,13900009031,0085212345678,13600009031", intent.getStringExtra("phone"));
        assertEquals("hi", intent.getStringExtra("msg"));
    }

    @Test
    public void composeRefusesNonMobilesAndCountsMessages() {
        Newsmscreate compose = Robolectric.setupActivity(Newsmscreate.class);
        // A landline is refused with a toast and is not added.
        compose.toggleRecipient("Fix", "01012345678", "01012345678", "F", "0", "", 1);
        assertEquals("抱歉,无法向该号码发送短信.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, compose.selectedContactMaps.size());

        // 65 characters to three numbers count as 6 messages, 2 per number. With signing on, the
        // 12-character sign gives 65 + 12 = 77.
        compose.signText = "[abcdefghij]";
        compose.signEnabled = "0";
        compose.numberEdit.setText("13800000001,13800000002,13800000003");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 65; i++) text.append('x');
        compose.contentEdit.setText(text);
        assertEquals("65字", compose.charCountText.getText().toString());
        assertEquals("6条短信", compose.smsCountText.getText().toString());
        compose.signEnabled = "1";
        compose.updateCounts();
        assertEquals("含签名77字", compose.charCountText.getText().toString());
    }

    @Test
    public void composeLetterOverlayLeavesWithTheScreen() throws Exception {
        ActivityController<Newsmscreate> shown = Robolectric.buildActivity(Newsmscreate.class).setup();
        waitFor(() -> shown.get().letterOverlay != null);
        android.view.View overlay = shown.get().letterOverlay;
        assertTrue(overlay.isAttachedToWindow());
        // Destroying the screen must take its window overlay down with it.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void templatesLoadByTypeAndReturnTheChosenOne() throws Exception {
        server.addAccount("30009041", "pw30009041", "13800009041", true, 10);
        Data.userName = "30009041";
        String base = Data.getBaseUrl();
        Data.baseUrl = "http://127.0.0.1:1"; // no server there: the page fails
        Newsmsjingdian screen = Robolectric.setupActivity(Newsmsjingdian.class);
        // Lets the screen's delayed load run and fail before waiting for the reload button.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor(() -> screen.reloadButton.getVisibility() == android.view.View.VISIBLE);
        // Restored before the retry so the reload reaches the server.
        Data.baseUrl = base;
        screen.reloadButton.performClick();
        waitFor(() -> screen.resultList.size() > 0);
        int all = screen.pageCount;
        // Type item 1 narrows the list to smsType "1" and reloads it.
        new SmsTypeClickListener(screen).onItemClick(null, null, 1, 1);
        assertEquals("1", screen.smsType);
        waitFor(() -> screen.loadingView.getVisibility() != android.view.View.VISIBLE);
        assertEquals(1, screen.resultList.size());
        assertEquals(1, all);
        String first = (String) ((HashMap) screen.resultList.get(0)).get("content");
        new ResultItemClickListener(screen).onItemClick(null, null, 0, 0);
        assertEquals(88, shadowOf(screen).getResultCode());
        assertEquals(first, shadowOf(screen).getResultIntent().getStringExtra("sms_content"));
    }

    @Test
    public void pickerSendsChosenMobilesToCompose() throws Exception {
        ContactsTest.addPhoneContact("Bo", "13800009051");
        // Al has only a landline, so Al is left out.
        ContactsTest.addPhoneContact("Al", "010-1234");
        ContactsTest.addPhoneContact("Cy", "15800009051");
        ShellTest.launch(); // compose is never opened before the picker
        ChatingNewSmsUI picker = Robolectric.setupActivity(ChatingNewSmsUI.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, picker.contactList.size()); // a letter row before each mobile
        picker.findViewById(R.id.chat_select_all).performClick();
        picker.findViewById(R.id.chat_send).performClick();
        Intent intent = started(picker);
        assertEquals(Newsmscreate.class.getName(), intent.getComponent().getClassName());
        // Only the two mobiles, each followed by a comma.
        assertEquals("13800009051,15800009051,", intent.getStringExtra("phone"));
    }

    @Test
    public void newInboxSmsPopsUpAndQuickReplyIsSent() throws Exception {
        server.addAccount("30009061", "pw30009061", "13800009060", true, 10);
        DesktopUI desk = ShellTest.startDesktop("30009061", "pw30009061", "13800009060").get();
        ContentValues v = new ContentValues();
        v.put("address", "13800009061");
        v.put("body", "are you there");
        v.put("read", 0);
        v.put("date", System.currentTimeMillis());
        // An unread inbox row makes the app open its popup once the looper runs.
        Uri uri = desk.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = started(desk);
        assertEquals(SmsReceiveActivity.class.getName(), intent.getComponent().getClassName());
        SmsReceiveActivity popup = Robolectric.buildActivity(SmsReceiveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800009061", popup.numberText.getText().toString());
        popup.replyEdit.setText("yes");
        popup.findViewById(R.id.smsreceive_send).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("13800009061", sent.getDestinationAddress());
        assertEquals("yes", sent.getText());
        // Replying marks the original row read.
        Cursor c = desk.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"read"}, "_id=?",
                new String[]{uri.getLastPathSegment()}, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
    }
}
