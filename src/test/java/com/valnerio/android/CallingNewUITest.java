package com.valnerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.valnerio.tcp.TcpCallClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Job 3 of issue 7: the direct internet call, from the call screen to hang-up. */
@RunWith(RobolectricTestRunner.class)
public class CallingNewUITest {
    static final String USER = "13912340077";
    final AtomicInteger loudest = new AtomicInteger();
    final ShadowAudioTrack.OnAudioDataWrittenListener played = (track, data, format) -> {
        // Decodes 16-bit little-endian samples: bytes 0x40, 0x1F give 0x1F40 = 8000. A trailing
        // odd byte is skipped.
        for (int i = 0; i + 1 < data.length; i += 2) {
            loudest.accumulateAndGet(Math.abs((short) ((data[i] & 0xff) | data[i + 1] << 8)), Math::max);
        }
    };

    @Before
    public void setUp() {
        StandInServer server = StandInServer.shared();
        server.addAccount(USER, "pw123", USER, true, 10.0);
        server.addAccount("13912340078", "pw123", "13912340078", true, 0.0);
        Data.userName = USER;
        Data.passWord = "pw123";
        TcpCallClient.port = server.callPort();
        CallingNewUI.callerName = "";
        CallingNewUI.phoneNumber = "13800138000";
        CallingNewUI.nextAction = 0;
        // the microphone hears a 50 Hz tone, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int n;

            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, n++) {
                    // One cycle is 160 samples. Paced at 8000 samples a second by the sleep below,
                    // that is a 50 Hz tone at amplitude 8000.
                    short s = (short) (8000 * Math.sin(n * 2 * Math.PI / 160));
                    b[offset + i] = (byte) s;
                    b[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    // Sleeps size/16 ms: 320 bytes are 160 samples, one full cycle, delivered in
                    // 20 ms, which is 8000 samples per second.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read reports no bytes rather than throwing.
                    return 0;
                }
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener(played);
    }

    @After
    public void tearDown() {
        // The audio source and listener are static, so if left in place they would feed the next
        // test.
        ShadowAudioTrack.removeAudioDataListener(played);
        ShadowAudioRecord.clearSource();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 600 rounds of 25 ms, about 15 s, and then fails on the final check.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void callConnectsCarriesVoiceAndDtmfAndHangsUp() throws Exception {
        CallingNewUI ui = Robolectric.buildActivity(CallingNewUI.class).setup().get();
        waitFor(() -> ui.callStateView.getText().toString().startsWith("通话中"));
        // the server echoes the voice: the tone comes back through codec, jitter buffer and engine
        waitFor(() -> loudest.get() > 3000);

        ui.findViewById(R.id.layout_5).performClick();
        ui.findViewById(R.id.layout_jing).performClick();
        assertEquals("5#", ui.digitsText.getText().toString());
        List<?> calls = (List<?>) StandInServer.shared().account(USER).get("calls");
        waitFor(() -> calls.contains("dtmf #"));
        // The server logs the dialled number with 0086 in front: 13800138000 becomes
        // 008613800138000.
        assertTrue(calls.contains("direct 008613800138000"));
        assertTrue(calls.contains("dtmf 5"));

        ui.findViewById(R.id.callover).performClick();
        waitFor(ui::isFinishing);
        // The client's statics must be back at rest, or the next call test would start out
        // connected.
        waitFor(() -> !TcpCallClient.connected && TcpCallClient.callState == 0);
        assertEquals(DesktopUI.class.getName(),
                shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    /** A refused call ends; on a model that calls on the music stream, that stream's volume is back as it was. */
    @Test
    public void refusedCallShowsServersReasonAndEnds() throws Exception {
        Data.userName = "13912340078";
        ShadowBuild.setModel("MB860");
        ActivityController<CallingNewUI> screen = Robolectric.buildActivity(CallingNewUI.class);
        AudioManager audio = (AudioManager) screen.get().getSystemService(Context.AUDIO_SERVICE);
        // The volume is set before the screen is created, so 3 is the value in place when the call
        // starts and must be again once it ends.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        CallingNewUI ui = screen.setup().get();
        // This account holds a balance of 0.0, so the server refuses the call with its own reason
        // text.
        waitFor(() -> ui.callStateView.getText().toString().equals("您的余额不足,请充值后再拨打."));
        waitFor(ui::isFinishing);
        waitFor(() -> !TcpCallClient.connected && TcpCallClient.callState == 0);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
