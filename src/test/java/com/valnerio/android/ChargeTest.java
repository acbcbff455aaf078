package com.valnerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valnerio.androidzb.config.AppState;
import com.valnerio.androidzb.view.FaceValueActivity_;
import com.valnerio.androidzb.view.RechargeActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Job 1 of issue 10: the recharge tab fetches the pay list and shows its channels. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    static final String USER = "13912340001";

    @Before
    public void setUp() {
        StandInServer.shared().addAccount(USER, "pw123", USER, true, 10.0);
        Data.userName = USER;
        Data.passWord = "pw123";
        // Both fields are static and outlive a test, so a cached pay list or a flag left set by an
        // earlier test would carry into this one.
        Charge.chargeInfo = null;
        AppState.requestInFlight = false;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 400 rounds of 25 ms, about 10 s, draining the main looper each time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" while no dialog, or a dialog without center_text, is showing, so it can be
        // polled before the message appears.
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.center_text);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void payListChannelsOpenFaceValuesOrCardForm() throws Exception {
        Charge charge = Robolectric.buildActivity(Charge.class).setup().get();
        TableLayout table = charge.findViewById(R.id.charge_table);
        waitFor(() -> table.getChildCount() == 3);
        View first = table.getChildAt(0).findViewById(R.id.item_rows_id);
        assertEquals("支付宝充值", ((TextView) first.findViewById(R.id.items_body_id)).getText().toString());

        first.performClick();
        Intent face = shadowOf(charge).getNextStartedActivity();
        assertEquals(FaceValueActivity_.class.getName(), face.getComponent().getClassName());
        // The key is spelled "channleIndex", as it is read. The default of -9 tells a missing
        // extra apart from a real 0 or -1.
        assertEquals(0, face.getIntExtra("channleIndex", -9));
        // No face value has been chosen yet, so the index is -1.
        assertEquals(-1, face.getIntExtra("faceIndex", -9));

        // The third channel opens the card form instead of the face values.
        table.getChildAt(2).findViewById(R.id.item_rows_id).performClick();
        Intent card = shadowOf(charge).getNextStartedActivity();
        assertEquals(RechargeActivity_.class.getName(), card.getComponent().getClassName());
        assertEquals(2, card.getIntExtra("channleIndex", -9));
    }

    @Test
    public void refusedPayListShowsFailureMessage() throws Exception {
        // An unknown user makes the server refuse the pay list.
        Data.userName = "nobody";
        Charge charge = Robolectric.buildActivity(Charge.class).setup().get();
        waitFor(() -> "请求数据失败!".equals(dialogText()));
        assertEquals(0, ((TableLayout) charge.findViewById(R.id.charge_table)).getChildCount());
        // The in-flight flag must be cleared on failure too.
        assertEquals(false, AppState.requestInFlight);
    }
}
