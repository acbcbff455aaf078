/*
 * Reads voice datagrams from the session's UDP socket and pushes accepted packets into
 * RtpSessionManager.jitter. A datagram is accepted if it covers the 7-byte header and its declared
 * payload, and its first byte passes a filter. When a datagram is longer than its declared packet,
 * the tail is rebuilt as a second packet with timestamp one less and pushed first. The loop runs
 * until running is cleared, then closes the socket and sets finished, which RtpSessionManager.stop
 * polls.
 */
package com.valnerio.tcp;

import android.util.Log;

import com.valnerio.android.CallingNewUI;
import com.valnerio.android.Data;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class RtpReceiver extends Thread {
    DatagramSocket socket;
    /**
     * Declared volatile so that a flag cleared by stopReceiving on another thread is seen on the
     * loop's next pass.
     */
    protected volatile boolean running;

    public RtpReceiver(DatagramSocket dSocket) {
        try {
            running = true;
            socket = dSocket;
        } catch (Exception e) {
            e.printStackTrace();
            Data.writeLogFile("==RtpReceiver false==e==" + e.getMessage());
        }

    }

    /**
     * The loop notices the cleared flag within one 300 ms receive timeout. The one-second sleep
     * runs on the calling thread; when run calls this itself after the socket closes, it is the
     * receiver thread that sleeps.
     */
    public void stopReceiving() {
        running = false;
        try {
            sleep(1000); // wait for Rtpreceive thead stop
        } catch (Exception e) {
            Log.d("sleep exceptions...\n", "");
        }

    }

    /**
     * Set true only after run has closed the socket and is about to return.
     */
    public boolean finished = false;

    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        finished = false;
        // Read once, so the packet size is fixed for the life of the thread: 27 bytes in short
        // mode, 47 otherwise.
        boolean shortPackets = CallingNewUI.shortPacketMode;
        try {
            int rtpPackLen = 47;

            if (shortPackets) {
                rtpPackLen = 27;
            } else {
                rtpPackLen = 47;
            }

            // One buffer is reused for every datagram, so each push hands over bytes that the next
            // receive will overwrite.
            PacketBuffer packet = new PacketBuffer(rtpPackLen);
            // Scratch space for the rebuilt second packet.
            byte[] buf = new byte[320];
            int lastTimestamp = -1;

            while (running) {
                int extraLength;
                DatagramPacket datagrampacket;

                // A longer datagram is cut to rtpPackLen, so any tail payload has to fit within
                // those 27 or 47 bytes.
                datagrampacket = new DatagramPacket(packet.data, rtpPackLen);

                try {
                    if (socket != null && !socket.isClosed()) {
                        // A receive still waiting after 300 ms throws SocketTimeoutException,
                        // which is an InterruptedIOException. It is skipped, so running is checked
                        // again.
                        socket.setSoTimeout(300);
                        socket.receive(datagrampacket);
                    }
                } catch (InterruptedIOException interruptedioexception) {
                    continue;
                } catch (SocketException e) {
                    // If the socket is closed, the loop is stopped. Any other socket error just
                    // retries.
                    if (socket.isClosed()) {
                        stopReceiving();
                    }
                    continue;
                }


                // A datagram shorter than the 7-byte header is dropped before any header field is
                // read.
                if (datagrampacket.getLength() < packet.getHeaderSize()) {
                    continue;
                }

                // 只处理首字节为0x87或0x86的语音包
                if ((packet.data[0] != -121)
                        && (packet.data[0] != -122))
                    continue;

                // 丢弃不完整的包
                if (datagrampacket.getLength() < packet.getTotalLength())
                    continue;

                int timestamp = packet.getTimestamp();

                // Example: in 47-byte mode, a full datagram that declares a 20-byte payload has a
                // total of 27, so extraLength is 20 and bytes 27 to 46 become the second packet.
                // This is skipped until one packet has set lastTimestamp.
                if (datagrampacket.getLength() > packet.getTotalLength() && lastTimestamp != -1) {
                    System.arraycopy(packet.data, 0, buf, 0, packet.getHeaderSize());

                    extraLength = datagrampacket.getLength() - packet.getTotalLength();

                    System.arraycopy(packet.data, packet.getTotalLength(), buf, packet
                            .getHeaderSize(), extraLength);

                    // The rebuilt packet keeps header bytes 0 and 1 and stores timestamp - 1
                    // big-endian in bytes 2 to 5. It uses the PacketBuffer layout so the jitter
                    // buffer sees two normal packets.
                    int timestamp2 = timestamp - 1;

                    buf[5] = (byte) (timestamp2 & 0xff);
                    buf[4] = (byte) (timestamp2 >> 8 & 0xff);
                    buf[3] = (byte) (timestamp2 >> 16 & 0xff);
                    buf[2] = (byte) (timestamp2 >> 24 & 0xff);

                    buf[6] = (byte) extraLength;

                    // The tail packet is pushed before the main packet, which carries the later
                    // timestamp.
                    RtpSessionManager.jitter.push(buf, extraLength + packet.getHeaderSize());//////jitter-buffer

                }

                RtpSessionManager.jitter.push(packet.data, packet.getTotalLength());//jitter-buffer


                // Updated for every accepted packet, so the tail path is open once the first
                // packet has passed.
                lastTimestamp = timestamp;

            }

            // The receiver closes the shared socket when it stops; RtpSessionManager.stop closes
            // it again afterwards, and any exception is ignored.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {

                }
                socket = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopReceiving();
            Data.writeLogFile("==RtpReceiver run==e==" + e.getMessage());
        }

        // Reached whether the loop ended normally or through the catch, so stop's polling can end
        // early.
        finished = true;
    }
}
