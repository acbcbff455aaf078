package com.valnerio.androidzb.view;

import static com.valnerio.android.ChargeTest.dialogText;
import static com.valnerio.android.ChargeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valnerio.android.Charge;
import com.valnerio.android.Data;
import com.valnerio.android.R;
import com.valnerio.androidzb.config.AppState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

import standin.StandInServer;

/** Job 2 of issue 10: paying a face value (Alipay order or card form) answers unpaid and leaves the balance. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static final String USER = "13912340002";
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.shared();
        // The balance starts at 10.0; the tests check later that an unpaid answer leaves it
        // unchanged.
        server.addAccount(USER, "pw123", USER, true, 10.0);
        Data.userName = USER;
        Data.passWord = "pw123";
        // These statics outlive a test, so values left by another test are cleared here.
        Charge.chargeInfo = null;
        AppState.requestInFlight = false;
    }

    @Test
    public void alipayFaceAnswersUnpaidAndKeepsBalance() throws Exception {
        Charge charge = Robolectric.buildActivity(Charge.class).setup().get();
        TableLayout table = charge.findViewById(R.id.charge_table);
        // Three rows, one per pay channel, show that the pay list has loaded.
        waitFor(() -> table.getChildCount() == 3);
        table.getChildAt(0).findViewById(R.id.item_rows_id).performClick();
        FaceValueActivity_ face = Robolectric.buildActivity(FaceValueActivity_.class,
                shadowOf(charge).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = face.findViewById(R.id.facevalue_list);
        // The face list is expected to have 4 children once the looper has run.
        assertEquals(4, list.getChildCount());

        list.getChildAt(2).performClick();
        waitFor(() -> dialogText().contains("未支付"));
        assertEquals(10.0, (Double) server.account(USER).get("balance"), 0.001);
        assertFalse(face.isFinishing());
    }

    @Test
    public void cardFormFetchesListChoosesFaceAndAnswersUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity_.class)
                .putExtra("channleIndex", 2).putExtra("faceIndex", 1);
        RechargeActivity_ card = Robolectric.buildActivity(RechargeActivity_.class, intent).setup().get();
        TextView title = card.findViewById(R.id.spinner_title_id);
        waitFor(() -> "100元".equals(title.getText().toString()));

        card.findViewById(R.id.recharge_spinner).performClick();
        LinearLayout body = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_item_dialog_body_id);
        ((RadioGroup) body.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("50元", title.getText().toString());

        ((EditText) card.findViewById(R.id.recharge_cardno)).setText("12345678901");
        ((EditText) card.findViewById(R.id.recharge_cardpass)).setText("9876");
        card.findViewById(R.id.recharge_submit).performClick();
        waitFor(() -> dialogText().contains("未支付"));
        assertEquals(10.0, (Double) server.account(USER).get("balance"), 0.001);
        assertFalse(card.isFinishing());
    }

    /** A server that answers every request with an error: each pay-list fetch and card pay fails at once, none waits. */
    @Test
    public void serverErrorsFailEachRequestWithoutWaiting() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", x -> {
            // The length of 4 matches the four bytes of "busy".
            x.sendResponseHeaders(503, 4);
            x.getResponseBody().write("busy".getBytes());
            x.close();
        });
        busy.start();
        // Both values are saved so that the finally block can restore them for later tests.
        String proxyPort = System.getProperty("http.proxyPort"), baseUrl = Data.baseUrl;
        try {
            System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort())); // the pay list's way
            // Three rounds show that each new request fails by itself instead of waiting on the
            // one before.
            for (int i = 0; i < 3; i++) {
                RechargeActivity_ list = Robolectric.buildActivity(RechargeActivity_.class).setup().get();
                waitFor(() -> list.loadingLayout.getVisibility() == View.GONE);
                assertEquals("请求数据失败!", dialogText());
            }
            System.setProperty("http.proxyPort", proxyPort);
            RechargeActivity_ card = Robolectric.buildActivity(RechargeActivity_.class).setup().get();
            // A channel that is set shows that the pay list loaded through the restored proxy
            // port.
            waitFor(() -> card.channel != null);
            ((EditText) card.findViewById(R.id.recharge_cardno)).setText("12345678901");
            ((EditText) card.findViewById(R.id.recharge_cardpass)).setText("9876");
            // The card payment goes to Data.baseUrl, so only that request reaches the failing
            // server.
            Data.baseUrl = "http://127.0.0.1:" + busy.getAddress().getPort();
            for (int i = 0; i < 3; i++) {
                card.findViewById(R.id.recharge_submit).performClick();
                waitFor(() -> card.loadingLayout.getVisibility() == View.GONE);
                assertEquals("请求数据失败!", dialogText());
            }
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            Data.baseUrl = baseUrl;
            busy.stop(0);
        }
    }
}
