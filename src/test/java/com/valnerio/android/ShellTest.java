package com.valnerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valnerio.androidzb.config.AppState;
import com.valnerio.androidzb.config.AppUtils;
import com.valnerio.androidzb.view.GuideActivity;
import com.valnerio.tcp.TcpCallClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.provider.PhoneProviders;

/** Start and shell jobs (issue 5): launch, intro, desktop, service, server choice, upgrade, crash, shortcut, exit. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    StandInServer server;
    Application app;

    /** Refuses System.exit, so a test sees the app try to end instead of the JVM ending. */
    static class ExitTrap extends SecurityManager {
        volatile boolean exited;

        /**
         * Both checkPermission overloads allow everything, so installing this manager blocks
         * nothing but System.exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            exited = true;
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Static fields outlive a test in this JVM, so login, server-choice and upgrade-prompt state
     * is reset before each one.
     */
    @Before
    public void setUp() {
        server = StandInServer.shared();
        PhoneProviders.register();
        app = RuntimeEnvironment.getApplication();
        Data.userName = "";
        Data.passWord = "";
        IpManager.initializing = false;
        NewDial.upgradePrompted = false;
    }

    /**
     * Polls up to 400 times, 30 ms apart (about 12 s). Each round runs the main looper so work
     * posted from background threads gets delivered. A last idle and check then fail the test with
     * "not in time".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not in time", done.getAsBoolean());
    }

    /**
     * Takes the next queued activity start and removes it, so successive calls see successive
     * starts. Returns null when none is queued.
     */
    static Class<?> started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    SharedPreferences info() {
        return app.getSharedPreferences("zb_info", 0);
    }

    /** Launches the splash and returns the screen it goes on to. */
    static Class<?> launch() throws InterruptedException {
        // The splash finishes itself once it has chosen and started the next screen.
        Flash flash = Robolectric.buildActivity(Flash.class).setup().get();
        waitFor(flash::isFinishing);
        return started();
    }

    /** Starts the service the app asked for, as a phone does; the caller stops its timers. */
    static AlicallService startAskedService() {
        // Uses the app's own intent so the service receives the action and extras the app gave it.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(AlicallService.class, asked).create().startCommand(0, 1).get();
    }

    /** Starts the app as a user whose login is saved does: the splash, then the desktop it opens. */
    static ActivityController<DesktopUI> startDesktop(String user, String password, String phone) throws Exception {
        // The keys, including the spelling "atuoLoad", must match what the app reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("zb_info", 0).edit().putString("userName", user)
                .putString("passWord", password).putString("atuoLoad", "0").putString("bindphone", phone).commit();
        StartApp.giveSystemContext();
        Flash flash = Robolectric.buildActivity(Flash.class).setup().get();
        waitFor(flash::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DesktopUI.class, shadowOf(next).getIntentClass());
        // Built from the very intent the splash sent, so its extras reach the desktop.
        return Robolectric.buildActivity(DesktopUI.class, next).setup();
    }

    static ExitTrap trapExit() {
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        return trap;
    }

    static Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is showing and holds the view, so waitFor keeps polling
        // until the wanted dialog is up.
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    @Test
    public void splashRoutesByWhatIsSaved() throws Exception {
        // Each step adds to what is saved, so the order matters. Nothing saved goes to
        // GuideActivity, intro seen to Alc, a saved login to DesktopUI, and bind phone "0" to
        // PhoneAttestUI.
        assertEquals(GuideActivity.class, launch());
        info().edit().putString("isIntroLoaded", "1").commit();
        assertEquals(Alc.class, launch());
        info().edit().putString("userName", "20005001").putString("passWord", "pw").putString("atuoLoad", "0")
                .putString("bindphone", "13800005001").commit();
        assertEquals(DesktopUI.class, launch());
        info().edit().putString("bindphone", "0").commit();
        assertEquals(PhoneAttestUI.class, launch());
        assertEquals(AlicallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Issue 13: each launch in one process reads the phone anew; the service then follows the phone's additions. */
    @Test
    public void launchesLoadEachPhoneContactOnceAndTheServiceFollowsNewOnes() throws Exception {
        ContactsTest.addPhoneContact("王五", "138-0000-5002", "13800005003");
        info().edit().putString("userName", "20005002").putString("passWord", "pw").putString("bindphone", "13800005001").commit();
        for (int i = 0; i < 4; i++)
            launch();
        // Four launches still leave one list entry and one saved row.
        assertEquals(1, Contect.contactList.size());
        // Dashes are stripped and both numbers are joined with " | " into one entry:
        // "138-0000-5002" becomes 13800005002.
        assertEquals("13800005002 | 13800005003", ((java.util.Map) Contect.contactList.get(0)).get(Contect.contactKeys[1]));
        android.database.Cursor saved = new ContactDbHelper().getUserHelper().getReadableDatabase()
                .rawQuery("SELECT name, phone FROM myuser", null);
        assertEquals(1, saved.getCount());
        assertTrue(saved.moveToFirst());
        assertEquals("王五", saved.getString(0));
        saved.close();

        AlicallService service = startAskedService();
        Contect tab = Robolectric.setupActivity(Contect.class);
        // The contact is added after the tab is open, so it can only reach the list through the
        // service's observer. Rows carry letter headers.
        ContactsTest.addPhoneContact("赵六", "13800005004");
        waitFor(() -> tab.listAdapter != null && "[W] 王五 [Z] 赵六".equals(ContactsTest.rowNames(tab.listAdapter)));
        service.stopTimers();
    }

    @Test
    public void homeShortcutIsAddedOnce() throws Exception {
        launch();
        launch();
        // Two launches give one INSTALL_SHORTCUT broadcast. The "hasShortcut" prefs record 1 under
        // "success".
        long shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
        assertEquals(1, shortcuts);
        assertEquals(1, app.getSharedPreferences("hasShortcut", 0).getInt("success", -1));
    }

    @Test
    public void introFromMoreReturnsToMore() throws Exception {
        server.addAccount("20005006", "pw", "13800005001", true, 10);
        ActivityController<DesktopUI> desk = startDesktop("20005006", "pw", "13800005001");
        DesktopUI.bottomBar.moreLayout.performClick();
        // The More tab is an embedded activity, so its intro item is reached through the local
        // activity manager's current activity.
        desk.get().getLocalActivityManager().getCurrentActivity().findViewById(R.id.more_intro).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        IntroduceUI intro = Robolectric.buildActivity(IntroduceUI.class, open).setup().get();
        TextView last = intro.findViewById(R.id.introduce_text7);
        assertEquals("返回", last.getText().toString());
        // The return reacts to ACTION_UP from a touch, not to a click. The obtain arguments are
        // down time, event time, action, x, y and meta state.
        last.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(DesktopUI.class, shadowOf(back).getIntentClass());
        assertEquals(4, back.getIntExtra(DesktopUI.pageKey, -1));
        // Page 4, fed back to the running desktop through newIntent, selects the More page.
        desk.newIntent(back);
        assertEquals(MoreTop.class, desk.get().currentPage);
    }

    @Test
    public void desktopSwitchesTabsAndFollowsThePageBroadcast() throws Exception {
        StartApp.giveSystemContext();
        Data.userName = "20005004";
        Data.passWord = "pw";
        // The page extra 1 opens the contacts tab.
        DesktopUI desk = Robolectric.buildActivity(DesktopUI.class, new Intent(app, DesktopUI.class).putExtra(DesktopUI.pageKey, 1))
                .setup().get();
        assertEquals(Contect.class, desk.currentPage);
        DesktopUI.bottomBar.smsLayout.performClick();
        assertEquals(Newsmsmain.class, desk.currentPage);
        assertEquals(app.getColor(R.color.buttoncolor_s), DesktopUI.bottomBar.smsText.getCurrentTextColor());
        assertEquals(app.getColor(R.color.buttoncolor), DesktopUI.bottomBar.contactText.getCurrentTextColor());
        // The page broadcast is delivered on the main looper, so it is idled first. Page 3 selects
        // Charge.
        Tool.sendPageBroadcast(desk, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Charge.class, desk.currentPage);
    }

    @Test
    public void serviceStartsItsPartsAndBootStartsItForAUser() throws Exception {
        // The missed call is inserted and callLogs cleared before the service starts, so a
        // non-null list below can only come from the service's own load.
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "13800005005");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        AlicallService.callLogs = null;
        ServiceController<AlicallService> running = Robolectric.buildService(AlicallService.class).create().startCommand(0, 1);
        AlicallService service = running.get();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction("com.valnerio.androidzb.AlicallService")));
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).size());
        waitFor(() -> AlicallService.callLogs != null && !AlicallService.callLogs.isEmpty());
        assertEquals("13800005005", ((java.util.Map) AlicallService.callLogs.get(0)).get("ItemNum"));
        // A value unlike the device's address, so run() visibly replaces it.
        AppState.localIp = "0.0.0.1";
        new PeriodicCheckTask(service).run();
        assertEquals(AppUtils.getLocalIp(app), AppState.localIp);
        // the service's timers would go on reloading the saved account into later tests: destroying it ends them
        waitFor(() -> !IpManager.initializing);
        running.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.intentFilter.hasAction("com.valnerio.androidzb.AlicallService")));
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).size());

        // With no saved user, boot starts nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(null, shadowOf(app).getNextStartedService());
        info().edit().putString("userName", "20005005").putString("passWord", "pw").commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlicallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(BootReceiver.bootCompleted);
    }

    @Test
    public void fastestListedServerBecomesTheCallServerAndTheOtherTheReserve() throws Exception {
        // Both are cleared so the asserts can only pass on the choice this IpManager makes.
        TcpCallClient.host = "";
        AppState.serverAddress = null;
        new IpManager();
        waitFor(() -> !IpManager.initializing);
        assertEquals("127.0.0.1", TcpCallClient.host);
        assertEquals(server.callPort(), TcpCallClient.port);
        assertEquals(server.callPort(), AppState.serverAddress.port);
        // A working ping stays under 5000 ms.
        assertTrue(IpManager.servers[0].delay < 5000);
    }

    /** Issue 27: entries without a port or with a host not found fail their pings; the usable one is chosen. */
    @Test
    public void unusableListedServersFailAndTheUsableOneIsChosen() throws Exception {
        IpManager manager = new IpManager();
        waitFor(() -> manager.selectedHost != null); // its choice from the stand-in's list
        // Cleared so the wait below only sees the choice made from these three entries.
        manager.selectedHost = null;
        ServerListHandler.serverTotal = 3;
        // Entries are "IP:" and "Port:" lines ending in CRLF. Entry 1 has no port. Entry 2 uses
        // the reserved .invalid domain, which never resolves.
        ServerListHandler.serverBuffers[0] = new StringBuffer("IP:127.0.0.1\r\nPort:" + server.callPort() + "\r\n");
        ServerListHandler.serverBuffers[1] = new StringBuffer("IP:127.0.0.1\r\nPort:\r\n");
        ServerListHandler.serverBuffers[2] = new StringBuffer("IP:no-such-host.invalid\r\nPort:" + server.callPort() + "\r\n");
        // Set by hand so the wait below can see it cleared when loading ends.
        IpManager.initializing = true;
        manager.loadServers();
        waitFor(() -> manager.selectedHost != null && !IpManager.initializing);
        assertEquals("127.0.0.1", TcpCallClient.host);
        assertEquals("no-such-host.invalid", IpManager.servers[2].host);
        // A failed ping counts as 5000 ms or more.
        assertTrue(IpManager.servers[2].delay >= 5000);
        assertEquals("127.0.0.1", AppState.serverAddress.host); // the entry without a host is no reserve
    }

    /** Starts the app with an upgrade announced by the server list; returns the prompt once the desktop shows it. */
    Dialog upgradePromptOnTheDesktop(String flag, String desc) throws Exception {
        server.setUpdate(flag, desc);
        server.addAccount("20005007", "pw", "13800005001", true, 10);
        DesktopUI desk = startDesktop("20005007", "pw", "13800005001").get();
        waitFor(() -> dialogWith(R.id.ok_bt) != null);
        Dialog prompt = dialogWith(R.id.ok_bt);
        // The prompt's context wraps the desktop, so the prompt shows over the desktop and not
        // over the splash.
        assertEquals(desk, ((android.content.ContextWrapper) prompt.getContext()).getBaseContext());
        return prompt;
    }

    @Test
    public void offeredUpgradeDownloadsAndOffersTheInstall() throws Exception {
        try {
            // Flag "1" offers the upgrade. "||" in the description becomes a line break.
            Dialog offer = upgradePromptOnTheDesktop("1", "新版本||更快");
            assertEquals("新版本\n更快", ((TextView) offer.findViewById(R.id.center_text)).getText().toString());
            offer.findViewById(R.id.ok_bt).performClick();
            // When the download is done a second prompt with the same button replaces the first.
            // Requiring a different dialog tells the two apart.
            waitFor(() -> dialogWith(R.id.ok_bt) != null && dialogWith(R.id.ok_bt) != offer);
            assertTrue(ApplicationBase.getInstance().upgradeApkPath.endsWith("Alicall.apk"));
            dialogWith(R.id.ok_bt).findViewById(R.id.ok_bt).performClick();
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            waitFor(() -> !IpManager.initializing);
        } finally {
            server.setUpdate("0", "");
            ServerListHandler.updateFlag = ""; // else the next tests' screens would offer it again on resume
        }
    }

    @Test
    public void declinedForcedUpgradeEndsTheApp() throws Exception {
        try {
            // Flag "2" makes the upgrade forced.
            Dialog forced = upgradePromptOnTheDesktop("2", "必须升级");
            ExitTrap trap = trapExit();
            try {
                // Cancel on a forced prompt tries System.exit. The manager is removed in finally
                // so exit is never left blocked for later tests.
                forced.findViewById(R.id.cancel_bt).performClick();
            } finally {
                System.setSecurityManager(null);
            }
            assertTrue(trap.exited);
        } finally {
            server.setUpdate("0", "");
            ServerListHandler.updateFlag = "";
        }
    }

    @Test
    public void crashIsReportedThenTheAppEnds() throws Exception {
        // Counted first so reports from earlier tests cannot satisfy the wait.
        int before = server.reports().size();
        ApplicationBase.currentActivity = Robolectric.setupActivity(Alc.class);
        ExitTrap trap = trapExit();
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(trap.exited);
        // The report can reach the server after the exit attempt has returned, so it is waited
        // for.
        waitFor(() -> server.reports().size() > before);
        String report = server.reports().get(server.reports().size() - 1);
        assertTrue(report, report.startsWith("crash|66666666|") && report.contains("boom"));
    }

    @Test
    public void logoutClearsThePasswordAndExitEndsTheApp() throws Exception {
        // A non-empty password, so that clearing it shows.
        info().edit().putString("passWord", "secret").commit();
        Activity screen = Robolectric.setupActivity(Alc.class);
        Data.showLogoutDialog(screen);
        ExitTrap trap = trapExit();
        try {
            dialogWith(R.id.exitleft).findViewById(R.id.exitleft).performClick();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(trap.exited);
        // Logout stores an empty string rather than removing the key, since the null default would
        // show otherwise.
        assertEquals("", info().getString("passWord", null));

        StartApp.giveSystemContext();
        DesktopUI desk = Robolectric.setupActivity(DesktopUI.class);
        // Back on the desktop opens the same exit dialog. Leaving from there also stops the
        // service.
        desk.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        trap = trapExit();
        try {
            dialogWith(R.id.exitleft).findViewById(R.id.exitleft).performClick();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(trap.exited);
        assertNotNull(shadowOf(app).getNextStoppedService());
    }
}
