/*
 * Holds the parts of one voice session in static fields and builds and tears them down together.
 * start opens one UDP socket shared by the SSXXTT sender and the RtpReceiver. It then creates the
 * SSXXQQ player, two processor handles, a JitterBufferWrapper and a BBXXDD engine, and starts the
 * threads. stop shuts each part down in a fixed order, waiting briefly on each finished flag, and
 * then releases the socket, the handles and the jitter buffer. Both methods are synchronized on
 * the class, so a start and a stop never interleave.
 */
package com.valnerio.tcp;

import android.os.SystemClock;

import com.valnerio.android.Data;
import com.milenex.ap.M3;

import java.net.DatagramSocket;
import java.net.SocketException;

public class RtpSessionManager {
    public static SSXXTT sender;
    public static RtpReceiver receiver;
    public static SSXXQQ player;
    public static DatagramSocket datagramSocket;
    public static JitterBufferWrapper jitter;

    /**
     * Built last in start, after the jitter buffer, and stopped after the receiver.
     */
    public static BBXXDD voiceEngine = null;

    /**
     * Created only when null, so it survives between sessions until stop clears it.
     */
    public static M3 processor = null;
    public static int inHandle = -1;
    public static int outHandle = -1;

    public static synchronized void stop() {
        if (player != null) {
            player.stopPlayback();
            // Because of the pre-decrement, the wait is at most 4 sleeps of 50 ms, about 200 ms. A
            // part that has not finished by then is dropped anyway.
            int waitCount = 5;
            while (!player.finished && --waitCount > 0)
                SystemClock.sleep(50);
            player = null;
        }

        if (sender != null) {
            sender.stopRecording();
            int waitCount = 5;
            while (!sender.finished && --waitCount > 0)
                SystemClock.sleep(50);
            sender = null;
        }

        // stopReceiving itself sleeps for one second, so stop takes at least that long whenever a
        // receiver exists.
        if (receiver != null) {
            receiver.stopReceiving();
            int waitCount = 5;
            while (!receiver.finished && --waitCount > 0)
                SystemClock.sleep(50);
            receiver = null;
        }

        // Thread-backed parts are polled through their finished flags before the socket they share
        // is closed.
        if (voiceEngine != null) {
            // while 循环内部也可能卡住，所以要循环计数
            voiceEngine.shutdown();
            int waitCount = 5;
            while (!voiceEngine.finished && --waitCount > 0)
                SystemClock.sleep(50);
            voiceEngine = null;
        }

        // The socket is closed only after the sender and receiver have been asked to stop.
        if (datagramSocket != null) {
            try {
                datagramSocket.close();
            } catch (Exception e) {

            }
            datagramSocket = null;
        }


        // Both handles are released before the processor is dropped. inHandle and outHandle keep
        // their old numbers until the next start.
        if (processor != null) {
            processor.UnInit(inHandle);
            processor.UnInit(outHandle);
            processor = null;
        }

        // Released last, so any later push or read from a thread that is still running does
        // nothing.
        if (jitter != null)
            jitter.release();
        jitter = null;
    }

    /**
     * Called from CallStatusReceiver when a MakeCall is accepted, with the signalling host and the
     * port from the reply.
     */
    public static synchronized void start(final String ip, final int port) {
        // 先尝试关闭
        if (datagramSocket != null)
            datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
            Data.writeLogFile("===dSocket==创建失败===e=" + e.getMessage());   //dSocket
        }

        // If there is no socket, nothing else is built or started.
        if (datagramSocket == null) {
            Data.writeLogFile("===dSocket=====null");                          //dSocket
        } else {
            // A failed construction is only logged. The start call below is also inside a try, so
            // it is caught there too.
            try {
                sender = new SSXXTT(datagramSocket, ip, port);        //m_sender
            } catch (Exception e) {
                Data.writeLogFile("===m_sender=创建失败===e=" + e.getMessage()); //m_sender
            }

            try {
                receiver = new RtpReceiver(datagramSocket);
            } catch (Exception e) {
                Data.writeLogFile("===m_receiver=创建失败===e=" + e.getMessage());
            }

            try {
                player = new SSXXQQ();
            } catch (Exception e) {
                Data.writeLogFile("===m_player=创建失败===e=" + e.getMessage());
            }

            // Both handles come from identical Init arguments and receive identical SetConfig
            // calls.
            if (processor == null)
                processor = new M3();

            inHandle = processor.Init(8000, 160, 0, 255, 1);
            outHandle = processor.Init(8000, 160, 0, 255, 1);

            processor.SetConfig(inHandle, 3, 9, 0);
            processor.SetConfig(outHandle, 3, 9, 0);

            // Values 3, 30 and 320 are passed unchanged as the minimum time, maximum time and
            // buffer size.
            jitter = new JitterBufferWrapper(3, 30, 320);

            voiceEngine = new BBXXDD();
            voiceEngine.startEngine(4);
            try {
                sender.start();
            } catch (Exception e) {
                Data.writeLogFile("===m_sender=启动失败===e=" + e.getMessage());
            }

            try {
                receiver.start();
            } catch (Exception e) {
                Data.writeLogFile("===m_receiver=启动失败===e=" + e.getMessage());
            }

            // Unlike the sender and receiver starts, a failure here is not caught.
            player.start();
        }

        System.gc();
    }

    /**
     * XORs 160 16-bit samples (320 bytes) in place, low byte first. The key starts at 0xAC57 and
     * rises by one per sample, and applying it twice restores the frame. The frame must be at
     * least 320 bytes.
     */
    static void applyMask(byte[] pcmFrame) {
        short s = (short) 0xAC57;
        for (int i = 0; i < 160; i++) {
            pcmFrame[i * 2] = (byte) (pcmFrame[i * 2] ^ (s & 0xFF));
            pcmFrame[i * 2 + 1] = (byte) (pcmFrame[i * 2 + 1] ^ ((s >> 8) & 0xFF));
            s++;
        }
    }

    /**
     * Returns false when there is no player, otherwise the player's running flag.
     */
    public static boolean isPlayerReady() {
        return (player != null) ? player.running : false;
    }
}
