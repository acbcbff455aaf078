package com.valnerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Job 5 of issue 10: the service's news poll notifies; the centre keeps, opens and deletes notices. */
@RunWith(RobolectricTestRunner.class)
public class AlcAdCenterTest {

    /**
     * Fires the list's long-click listener directly with a freshly built row, picks entry `choice`
     * from the menu dialog, then drains the main looper so the chosen action has run before the
     * caller asserts.
     */
    static void longPressAndChoose(ListView list, int position, int choice) {
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.item_select);
        menu.performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticeIsStoredOpenedAndDeleted() {
        // The notice arrives unread, state "0". Opening it from the menu stores it as read, which
        // the second centre shows as "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlcAdCenter.class)
                .putExtra("adtime", "2026-12-01 10:00").putExtra("adid", "7").putExtra("adstate", "0")
                .putExtra("adtitle", "新公告").putExtra("adcon", "新公告").putExtra("adurl", "shownews.asp?id=7");
        AlcAdCenter center = Robolectric.buildActivity(AlcAdCenter.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = center.findViewById(R.id.ad_list);
        assertEquals(2, list.getAdapter().getCount()); // hint header + the notice

        // Menu entry 0 opens the notice in the centre's web view.
        longPressAndChoose(list, 1, 0);
        WebView web = center.findViewById(R.id.ad_web);
        // A relative adurl is loaded under the base URL plus "/NewInface/Zb/", so
        // "shownews.asp?id=7" becomes base + "/NewInface/Zb/shownews.asp?id=7".
        assertEquals(Data.getBaseUrl() + "/NewInface/Zb/shownews.asp?id=7", shadowOf(web).getLastLoadedUrl());

        // stored: a centre opened later without extras still lists it, read
        AlcAdCenter again = Robolectric.buildActivity(AlcAdCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list2 = again.findViewById(R.id.ad_list);
        assertEquals(2, list2.getAdapter().getCount());
        assertEquals("1", ((TextView) list2.getAdapter().getView(1, null, list2).findViewById(R.id.adstate)).getText().toString());

        // Menu entry 1 deletes, but only once the confirm dialog's ok button is pressed.
        longPressAndChoose(list2, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ad_empty).getVisibility());
        assertEquals("您当前没有公告", ((TextView) again.findViewById(R.id.ad_tip)).getText().toString());

        // A fresh centre with no extras proves the deletion was stored, not only shown.
        AlcAdCenter empty = Robolectric.buildActivity(AlcAdCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ad_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ad_list).getVisibility());
    }

    @Test
    public void newsPollNotificationOpensTheNewNoticeInTheCentre() throws Exception {
        StandInServer.shared().addNews("春节资费公告", "春节期间通话八折.");
        Data.userName = "20010501";
        Data.passWord = "pw";
        // These fields are static and outlive a test in the same run, so each one is set before
        // the service is built.
        AlicallService.newsNotified = "0";
        AlicallService.notificationManager = null;
        // a splash, call screen or request that an earlier test left open would hold the poll back
        Flash.isRunning = false;
        CallingNewUI.inForeground = false;
        Data.isRequestPending = false;
        AlicallService service = Robolectric.buildService(AlicallService.class).create().get();
        // One heartbeat is run by hand. The news reply and its notification come later, hence the
        // wait below.
        new HeartbeatTask(service).run();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        ShellTest.waitFor(() -> shadowOf(manager).getNotification(7105) != null);
        // The tap is replayed by starting the desktop with the intent held by the notification's
        // content PendingIntent.
        Intent tap = shadowOf(shadowOf(manager).getNotification(7105).contentIntent).getSavedIntent();

        StartApp.giveSystemContext();
        DesktopUI desk = Robolectric.buildActivity(DesktopUI.class, tap).setup().get();
        assertEquals(MoreTop.class, desk.currentPage);
        // The centre is started only after the desktop's setup returns, so the test waits for it.
        ShellTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlcAdCenter.class, shadowOf(open).getIntentClass());
        assertEquals("春节资费公告", open.getStringExtra("adtitle"));
        AlcAdCenter center = Robolectric.buildActivity(AlcAdCenter.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = center.findViewById(R.id.ad_list);
        assertEquals("春节资费公告",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.adtitle)).getText().toString());

        // the notification acts once: the More tab opened again shows its own list, it asks for no notice
        DesktopUI.bottomBar.callLayout.performClick();
        DesktopUI.bottomBar.moreLayout.performClick();
        assertEquals(MoreTop.class, desk.currentPage);
        assertNull(ShellTest.dialogWith(R.id.load_text));
    }
}
