package com.valnerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import standin.StandInServer;
import standin.provider.PhoneProviders;

/** Jobs 3 and 4 of issue 10: the share page's ailiao:// links, and the help and feedback pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelpTest {
    /**
     * A phone number serves as both the user name and the bound phone.
     */
    static final String USER = "13912340003";

    @Before
    public void setUp() {
        StandInServer.shared().addAccount(USER, "pw123", USER, true, 10.0);
        PhoneProviders.register();
        Data.userName = USER;
        Data.passWord = "pw123";
        Contect.contactList = null; // contacts an earlier test loaded would be invited too
        AlcShare.smsHelper = null; // its receiver belongs to an earlier test's application
    }

    @Test
    public void shareLinksRunTheirActions() throws Exception {
        AlcShare share = Robolectric.buildActivity(AlcShare.class).setup().get();
        WebView web = share.findViewById(R.id.share_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/share/share.asp?username=" + USER));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // two friends invited give two reports, and sharing again two more
        for (int shared = 2; shared <= 4; shared += 2) {
            // shared is the running total the server should report after each round: 2 after the
            // first round and 4 after the second.
            client.shouldOverrideUrlLoading(web, "ailiao://invite|");
            Intent open = shadowOf(share).getNextStartedActivity();
            assertEquals(ContactInviteUI.class.getName(), open.getComponent().getClassName());
            ContactInviteUI invite = Robolectric.buildActivity(ContactInviteUI.class, open).setup().get();
            ShellTest.waitFor(() -> invite.contactList != null);
            for (String friend : new String[] {"13800007001", "13800007002"}) {
                invite.findViewById(R.id.addleft).performClick();
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.newname)).setText(friend);
                ShadowDialog.getLatestDialog().findViewById(R.id.add_button).performClick();
            }
            invite.confirmButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
            // The two invitation texts have their sends answered before the reports are counted.
            SmsTest.answerSentSms(2);
            assertEquals(shared, SmsTest.shareReports(USER, shared));
        }

        // URLEncoder turns the space into "+" and the colon into "%3A", and the clipboard must
        // still show the original text.
        client.shouldOverrideUrlLoading(web, "ailiao://copypast|" + URLEncoder.encode("邀请码:8 a", "UTF-8"));
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码:8 a", clip.getText().toString());

        client.shouldOverrideUrlLoading(web, "ailiao://targeturl|http://m.example/app");
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.example/app", view.getDataString());

        client.shouldOverrideUrlLoading(web, "ailiao://againinvite|13800000001");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
        // Polls up to 200 times with a 25 ms sleep (about 5 s) without idling the main looper,
        // until a text has been sent.
        for (int i = 0; i < 200 && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(25);
        }
        assertEquals("13800000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void helpAndFeedbackPagesKeepLinksInside() {
        HelpWeb help = Robolectric.buildActivity(HelpWeb.class).setup().get();
        WebView helpWeb = help.findViewById(R.id.help_web);
        assertTrue(shadowOf(helpWeb).getLastLoadedUrl().contains("/mini/help/help.asp?"));
        // The loading dialog has to close at 60 percent progress, not only at 100.
        shadowOf(helpWeb).getWebChromeClient().onProgressChanged(helpWeb, 60);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Returning true and loading the link in the same WebView keeps it on this page instead of
        // handing it to a browser.
        assertTrue(shadowOf(helpWeb).getWebViewClient().shouldOverrideUrlLoading(helpWeb, "http://h.example/faq"));
        assertEquals("http://h.example/faq", shadowOf(helpWeb).getLastLoadedUrl());

        FankuiWeb fankui = Robolectric.buildActivity(FankuiWeb.class).setup().get();
        WebView fankuiWeb = fankui.findViewById(R.id.fankui_web);
        assertTrue(shadowOf(fankuiWeb).getLastLoadedUrl().contains("/mini/fankui/fankui.asp?username=" + USER));
        assertTrue(shadowOf(fankuiWeb).getWebViewClient().shouldOverrideUrlLoading(fankuiWeb, "http://h.example/sent"));
        assertEquals("http://h.example/sent", shadowOf(fankuiWeb).getLastLoadedUrl());
    }
}
