package com.valnerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.locator.PhoneLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.provider.CallLogProvider;
import standin.provider.PhoneProviders;

/** Dialing jobs of issue 7 (all but the internet call) from the screens that start them. */
@RunWith(RobolectricTestRunner.class)
public class DialTest {
    /**
     * Every test here logs in under a user name no other test uses, so accounts left on the server
     * by one test never answer for another.
     */
    StandInServer server;

    /**
     * These statics outlive each test's application, so anything not reset here carries one test's
     * contacts, recent calls, typed keyword or family numbers into the next.
     */
    @Before
    public void setUp() {
        server = StandInServer.shared();
        // This is an empty list rather than null, because the history test adds to it directly and
        // the dial-pad test waits on its size.
        Contect.contactList = new ArrayList();
        NewDial.oldCallList.clear();
        NewDial.searchKeyword = "";
        // The family test waits for this to turn non-null as its sign that the numbers were saved,
        // so it has to start out null.
        DialQQList.numberList = null;
        Tool.data = null; // its database belongs to the previous test's application
        Data.balance = ""; // a balance an earlier test loaded would show before this one's reply
    }

    /**
     * Polls up to 300 times with a 20 ms sleep (about 6 s), idling the main looper each round so
     * replies posted from worker threads get handled while waiting.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle lets a result that arrived during the final sleep be posted before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not in time", done.getAsBoolean());
    }

    /** Saves an account the way login does (zb_info), so the screens' loadPreferences keep it. */
    private void login(String user, String phone, int dialStyle) {
        server.addAccount(user, "pw", phone, true, 10);
        // commit() rather than apply(), so the values are written before a screen built next reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("zb_info", 0).edit().putString("userName", user)
                .putString("passWord", "pw").putString("bindphone", phone).putInt("dialStyle", dialStyle).commit();
        Data.userName = user;
        Data.passWord = "pw";
        Data.bindPhone = phone;
        Data.dialStyle = dialStyle;
    }

    /**
     * Gives null when no dialog is shown or it has no center text, so callers compare with
     * "text".equals(dialogText()) to stay null-safe.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() || d.findViewById(R.id.center_text) == null ? null
                : ((TextView) d.findViewById(R.id.center_text)).getText().toString();
    }

    /**
     * A press and release at the view's corner, for views the test drives through touch events
     * instead of performClick.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(ListView list, int position) {
        // Rows are not laid out in a test, so the row view is built from the adapter, and its id
        // is passed as the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes the next started activity off the queue and gives null once it is empty, so
     * assertNull(started()) means nothing more was started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static HashMap<String, Object> recent(String name, String number, String type, String time) {
        HashMap<String, Object> row = new HashMap<>();
        row.put("ItemName", name);
        row.put("ItemNum", number);
        row.put("ItemcallType", type);
        row.put("ItemTime", time);
        row.put("ItemTimePaixu", time);
        row.put("ItemIsFrom", "2");
        return row;
    }

    private NewDial openDial() {
        NewDial dial = Robolectric.buildActivity(NewDial.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dial;
    }

    /** A call-log entry as the phone's dialer writes it. */
    static void addCall(String number, String name, int type, long date) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, date);
        // The insert goes to whatever provider holds the call-log authority at that moment.
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** From the start: the service started before the desktop, so the dial tab must ask for the call log itself. */
    @Test
    public void dialPadSearchesFiltersAndCalls() throws Exception {
        login("dialer", "13900000001", 1);
        PhoneProviders.register();
        ContactsTest.addPhoneContact("张三", "13800138000");
        // The incoming call is one minute (60000 ms) older than the missed one, so the missed call
        // comes first and 张三 sits at row 1.
        addCall("13800138000", "张三", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000);
        addCall("01012345678", null, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis());
        assertEquals(DesktopUI.class, ShellTest.launch());
        AlicallService service = ShellTest.startAskedService();
        StartApp.giveSystemContext();
        DesktopUI desk = Robolectric.setupActivity(DesktopUI.class);
        NewDial dial = (NewDial) desk.getLocalActivityManager().getCurrentActivity();
        ListView list = dial.listView;
        waitFor(() -> list.getAdapter() == dial.oldCallAdapter && list.getAdapter().getCount() == 2);
        assertEquals("张三", ((HashMap) list.getAdapter().getItem(1)).get("ItemName"));

        // 9 and 7 are the keypad keys for z and s, the initials of "zhang san", so only 张三
        // matches.
        dial.findViewById(R.id.dial_key9).performClick();
        dial.findViewById(R.id.dial_key7).performClick();
        waitFor(() -> list.getAdapter() == dial.contactAdapter && list.getAdapter().getCount() == 1);
        HashMap found = (HashMap) list.getAdapter().getItem(0);
        assertEquals("13800138000", found.get(NewDial.contactKeys[1]));
        // The location column holds what Tool.getPhoneLocation gives for the number.
        assertEquals("北京移动", found.get(NewDial.contactKeys[4]));

        // Two deletes remove both typed digits.
        dial.findViewById(R.id.dial_delete).performClick();
        dial.findViewById(R.id.dial_delete).performClick();
        ContactsTest.addPhoneContact("李四", "15920001234");
        // The contact is added after start-up, so this waits for the service's sync to pick it up
        // and finish.
        waitFor(() -> Contect.contactList.size() == 2 && !AlicallService.syncBusy);
        dial.displayNumber("1592");
        waitFor(() -> list.getAdapter() == dial.contactAdapter && list.getAdapter().getCount() == 1);
        assertEquals("李四", ((HashMap) list.getAdapter().getItem(0)).get(NewDial.contactKeys[0]));

        dial.displayNumber("");
        // The missed filter keeps only the number added as MISSED_TYPE.
        dial.findViewById(R.id.dial_filter_miss).performClick();
        waitFor(() -> list.getAdapter() == dial.oldCallAdapter && list.getAdapter().getCount() == 1);
        assertEquals("01012345678", ((HashMap) list.getAdapter().getItem(0)).get("ItemNum"));
        clickRow(list, 0);
        Intent call = started();
        assertEquals(CallingNewUI.class.getName(), call.getComponent().getClassName());
        assertEquals("01012345678", CallingNewUI.phoneNumber);

        dial.findViewById(R.id.dial_filter_all).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        assertEquals("查看联系人", ((HashMap) menu.getAdapter().getItem(2)).get("ItemTextB"));
        // Stops the service's timers so they don't keep running into later tests.
        service.stopTimers();
    }

    @Test
    public void routesFollowTheDialStyle() throws Exception {
        login("router", "13900000002", 0);
        NewDial dial = openDial();
        Tool.saveDialPrefix(dial, "010");
        // With style 0 the user picks a mode from three, and the saved prefix goes in front of a
        // local number: "010" + "88888888" gives "01088888888".
        Tool.dialNumber(dial, "local", "88888888", dial.handler, 0);
        ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        assertEquals(3, modes.getAdapter().getCount());
        clickRow(modes, 1);
        assertEquals(CallingNewUI.class.getName(), started().getComponent().getClassName());
        assertEquals("01088888888", CallingNewUI.phoneNumber);
        assertNull("one call only", started());

        Data.dialStyle = 1;
        // With style 1 and no prefix, a local number is refused with a dialog and nothing is
        // started.
        Tool.saveDialPrefix(dial, "");
        Tool.dialNumber(dial, "local", "88888888", dial.handler, 0);
        assertEquals("您要拨打的号码是本地号码,请先设置本地区号.", dialogText());
        assertNull(started());
        Tool.saveDialPrefix(dial, "010");
        Tool.dialNumber(dial, "local", "88888888", dial.handler, 0);
        assertNotNull(started());
        assertEquals("01088888888", CallingNewUI.phoneNumber);

        // "1380013" has only 7 digits and fails isValidNumber.
        Tool.dialNumber(dial, "bad", "1380013", dial.handler, 0);
        assertEquals("您要呼叫的号码有误,请确认号码", dialogText());
        assertNull(started());

        Data.dialStyle = 2;
        // Style 2 sends the call to SendBack, with "+86" already stripped from the number.
        Tool.dialNumber(dial, "张三", "+8613800138000", dial.handler, 0);
        Intent back = started();
        assertEquals(SendBack.class.getName(), back.getComponent().getClassName());
        assertEquals("13800138000", back.getStringExtra("SendBackPhone"));

        Data.dialStyle = 3; // smart: no WAP here, so direct
        Tool.dialNumber(dial, "张三", "13800138000", dial.handler, 0);
        assertEquals(CallingNewUI.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void callbackCallAsksTheServerAndCountsDown() throws Exception {
        server.addAccount("backer", "pw", "13900000003", true, 10);
        // Only dialStyle is stored here; startDesktop does the login itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("zb_info", 0).edit().putInt("dialStyle", 2).commit();
        DesktopUI desk = ShellTest.startDesktop("backer", "pw", "13900000003").get();
        NewDial dial = (NewDial) desk.getLocalActivityManager().getCurrentActivity();
        // the balance reply sets the same Data.retVal/resultMsg the callback's reply is read from
        waitFor(() -> dial.balanceText.getText().toString().equals("10.00元"));
        for (char key : "15920001234".toCharArray()) {
            // The keys are looked up by resource name, so "dial_key" plus the digit has to match a
            // layout id.
            dial.findViewById(dial.getResources().getIdentifier("dial_key" + key, "id", dial.getPackageName())).performClick();
        }
        dial.findViewById(R.id.dial_call).performClick();
        // Robolectric does not start activities by itself, so SendBack is built from the intent
        // the call key started.
        SendBack back = Robolectric.buildActivity(SendBack.class, started()).setup().get();
        waitFor(() -> "呼叫成功,请注意接听.".equals(dialogText()));
        assertEquals("返回等待", back.backButton.getText().toString());
        // The server records the bound phone first and the number called second.
        assertTrue(((List) server.account("backer").get("calls")).contains("callback 13900000003 15920001234"));
        waitFor(() -> back.secondsLeft < 20 && back.countdownText.getText().toString().equals(back.secondsLeft + "秒"));

        // A zero balance gives the failure dialog and no countdown timer, and its OK button opens
        // page 3 of DesktopUI.
        server.account("backer").put("balance", 0.0);
        dial.findViewById(R.id.dial_call).performClick();
        SendBack poor = Robolectric.buildActivity(SendBack.class, started()).setup().get();
        waitFor(() -> "您的余额不足,请充值后再拨打.".equals(dialogText()));
        assertEquals("回拨失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.texttitle)).getText().toString());
        assertEquals("返回", poor.backButton.getText().toString());
        assertNull(poor.timer);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        Intent charge = started();
        assertEquals(DesktopUI.class.getName(), charge.getComponent().getClassName());
        assertEquals(3, charge.getIntExtra(DesktopUI.pageKey, -1));

        // An unverified account makes SendBack finish on its own.
        server.account("backer").put("verified", false);
        dial.findViewById(R.id.dial_call).performClick();
        SendBack refused = Robolectric.buildActivity(SendBack.class, started()).setup().get();
        waitFor(refused::isFinishing);
    }

    @Test
    public void historyListsAndDeletesTheCallsOfANumber() throws Exception {
        login("historian", "13900000005", 1);
        HashMap<String, Object> contact = new HashMap<>();
        contact.put(Contect.contactKeys[0], "张三");
        contact.put(Contect.contactKeys[1], "13800138000");
        Contect.contactList.add(contact); // the dialled rows are listed only beside a phone book
        NewDial dial = openDial();
        Tool.dialNumber(dial, "张三", "13800138000", dial.handler, 0);
        assertEquals(1, dial.data.queryCallHistory(dial, "13800138000").size());
        assertEquals("13800138000", ((HashMap) NewDial.recentCalls.get(0)).get("ItemNum"));

        dial.showOldCallMenu(dial, "张三", "13800138000", 0, 1);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist), 3);
        Dialog history = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) history.findViewById(R.id.dialoglist_calllog)).getAdapter().getCount());
        // Delete first, then confirm it.
        touch(history.findViewById(R.id.sms_look_delete));
        touch(history.findViewById(R.id.sms_look_delete_ok));
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.hasExtra("number") && i.getIntExtra("tag", 0) == 1).findFirst().get();
        assertEquals(dial.getPackageName(), delete.getPackage()); // the number goes to this app only
        waitFor(() -> NewDial.recentCalls.isEmpty());
        assertEquals(0, dial.data.queryCallHistory(dial, "13800138000").size());
    }

    /** The call-log stand-in, keeping each cursor it hands out. */
    public static class KeptCalls extends CallLogProvider {
        /**
         * This is static because the test cannot reach the provider instance Robolectric creates;
         * the test clears it before use.
         */
        static final List<Cursor> handed = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor c = super.query(uri, projection, selection, args, order);
            handed.add(c);
            return c;
        }
    }

    /** The service's call history: none without a call log, the hour and minute in a GMT-offset zone, its cursors closed. */
    @Test
    public void serviceReadsTheCallLogForTheDialTab() {
        AlicallService service = Robolectric.buildService(AlicallService.class).get();
        service.loadCallLog(); // a phone without a call log
        assertEquals(0, AlicallService.callLogs.size());

        TimeZone zone = TimeZone.getDefault();
        // Both the service and the expected SimpleDateFormat read this default zone; the finally
        // block puts back the old one for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            KeptCalls.handed.clear();
            // This is registered only after the first load, so that load finds no call log.
            Robolectric.setupContentProvider(KeptCalls.class, CallLogProvider.AUTHORITY);
            long now = ShadowSystem.currentTimeMillis(); // the clock the service's "today" is read from
            addCall("13800138000", "张三", CallLog.Calls.INCOMING_TYPE, now);
            service.loadCallLog();
            assertEquals("今天 " + new SimpleDateFormat("HH:mm").format(new Date(now)),
                    ((HashMap) AlicallService.callLogs.get(0)).get("ItemTime"));
            assertTrue(KeptCalls.handed.stream().allMatch(Cursor::isClosed));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void familyNumbersAreAddedChangedAndCalled() throws Exception {
        login("family", "13900000006", 1);
        DialQQList qq = Robolectric.buildActivity(DialQQList.class).setup().get();
        // With no numbers saved, the list screen reports that by itself.
        waitFor(() -> "您还没有设置亲情号码.".equals(dialogText()));

        qq.findViewById(R.id.qq_addnew).performClick();
        DialQQListAddOrChange add = Robolectric.buildActivity(DialQQListAddOrChange.class, started()).setup().get();
        add.addNumberInput.setText("12345678901");
        add.confirmNumberInput.setText("12345678901");
        add.findViewById(R.id.qq_save).performClick();
        assertEquals("您要添加的亲情号码不规范.", dialogText());
        add.addNumberInput.setText("13800000001");
        add.confirmNumberInput.setText("13800000002");
        add.findViewById(R.id.qq_save).performClick();
        assertEquals("您二次输入的号码不一致.", dialogText());
        add.confirmNumberInput.setText("13800000001");
        add.findViewById(R.id.qq_save).performClick();
        waitFor(() -> "亲情号码添加成功.".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> DialQQList.numberList != null);
        assertEquals("13800000001", DialQQList.numberList[0]);

        // The OK button starts the list screen again, and a fresh DialQQList is built from that
        // intent.
        qq = Robolectric.buildActivity(DialQQList.class, started()).setup().get();
        assertEquals(1, qq.listView.getAdapter().getCount());
        clickRow(qq.listView, 0);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist), 1);
        DialQQListAddOrChange change = Robolectric.buildActivity(DialQQListAddOrChange.class, started()).setup().get();
        // Row 1 of the menu opens the form in mode 1, the change mode.
        assertEquals(1, DialQQListAddOrChange.mode);
        change.newNumberInput.setText("13800000009");
        change.confirmNewNumberInput.setText("13800000009");
        change.findViewById(R.id.qq_save).performClick();
        waitFor(() -> "亲情号码修改成功.".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> "13800000009".equals(DialQQList.numberList[0]));
        // The change replaces the saved number, so the server keeps exactly one entry.
        assertEquals(List.of("13800000009"), server.account("family").get("family"));

        qq = Robolectric.buildActivity(DialQQList.class, started()).setup().get();
        clickRow(qq.listView, 0);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist), 0);
        assertEquals(CallingNewUI.class.getName(), started().getComponent().getClassName());
        assertEquals("13800000009", CallingNewUI.phoneNumber);
    }

    @Test
    public void locationComesFromTheDataFileAndTheCountryList() {
        openDial(); // copies the data file as the app does
        assertEquals("北京移动", Tool.getPhoneLocation("13800138000"));
        assertEquals("广东深圳移动", Tool.getPhoneLocation("15920001234"));
        assertEquals("广东深圳固话", Tool.getPhoneLocation("075512345678"));
        assertEquals("北京固话", Tool.getPhoneLocation("01012345678"));
        assertEquals("", Tool.getPhoneLocation("13700000000")); // outside every range
        assertEquals("中国移动客服", Tool.getPhoneLocation("10086"));
        assertEquals("英国", PhoneLookup.lookupInternational("00441234567").carrier);
    }

    @Test
    public void numbersAreNormalisedAndCheckedBeforeRouting() {
        assertEquals("13800138000", Tool.normalizeNumber("+8613800138000"));
        // The result of one pass is fed into a second one, which reaches the bare mobile number.
        assertEquals("13800138000", Tool.normalizeNumber(Tool.normalizeNumber("+861795113800138000")));
        // Other country codes keep their digits, with "+" turned into "00".
        assertEquals("00441234567", Tool.normalizeNumber("+441234567"));
        assertTrue(Tool.isLocalNumber("88888888") && Tool.isLocalNumber("10086"));
        // An 11-digit mobile, a 5-digit "80000" and a number already carrying an area code are not
        // local.
        assertTrue(!Tool.isLocalNumber("13800138000") && !Tool.isLocalNumber("80000") && !Tool.isLocalNumber("01088888888"));
        assertTrue(!Tool.isValidNumber("1380013") && !Tool.isValidNumber("01012") && Tool.isValidNumber("01088888888"));
    }

    @Test
    public void t9KeysRankPinyinMatches() {
        // Ranks by keys: "97" (z, s) gives 0, "7" (s) gives 1, "942647" (zhangs) gives 2 with two
        // entries, "726" (san) gives 3, and "264" (ang) gives 4.
        assertEquals(0, NewDial.matchKeys("zhang san", NewDial.parsePinyin("97"))[0]);
        assertEquals(1, NewDial.matchKeys("zhang san", NewDial.parsePinyin("7"))[0]);
        Object[] spelled = NewDial.matchKeys("zhang san", NewDial.parsePinyin("942647"));
        assertEquals(2, spelled[0]);
        assertEquals(2, ((List) spelled[1]).size());
        assertEquals(3, NewDial.matchKeys("zhang san", NewDial.parsePinyin("726"))[0]);
        assertEquals(4, NewDial.matchKeys("zhang san", NewDial.parsePinyin("264"))[0]);
        assertNull(NewDial.matchKeys("zhang san", NewDial.parsePinyin("88")));
        // 1 and 0 carry no letters on a phone keypad, so no pinyin can be read from them.
        assertNull(NewDial.parsePinyin("10"));
    }
}
