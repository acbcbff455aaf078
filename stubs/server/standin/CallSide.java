// Stand-in for the app's back end, which can't be had: the call side. TCP signalling with every
// byte XOR 0x56, UDP voice packets echoed to their sender (loopback audio, no phone network
// behind it), and UDP probes on the call port + 1 echoed unchanged.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class CallSide {
    final int port;
    private final StandInServer server;
    private final InetAddress bind;

    CallSide(StandInServer server, InetAddress bind, int port) throws IOException {
        this.server = server;
        this.bind = bind;
        ServerSocket tcp = new ServerSocket(port, 50, bind);
        this.port = tcp.getLocalPort();
        DatagramSocket probe = new DatagramSocket(new InetSocketAddress(bind, this.port + 1));
        StandInServer.daemon(() -> echo(probe, new CountDownLatch(1)));
        StandInServer.daemon(() -> {
            while (true) {
                try {
                    Socket s = tcp.accept();
                    StandInServer.daemon(() -> session(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Sends every datagram back to where it came from, unchanged, counting heard down at the first. */
    static void echo(DatagramSocket d, CountDownLatch heard) {
        byte[] b = new byte[2048];
        while (!d.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(b, b.length);
                d.receive(p);
                d.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                heard.countDown();
            } catch (IOException e) {
                // closed, or one packet lost
            }
        }
    }

    /** One call: messages are "Key: value" lines ended by an empty line, XOR 0x56 on the wire. */
    private void session(Socket s) {
        DatagramSocket voice = null;
        List<String> calls = null;
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            StringBuilder pending = new StringBuilder();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                for (int i = 0; i < n; i++) b[i] ^= 0x56;
                pending.append(new String(b, 0, n, StandardCharsets.ISO_8859_1));
                for (int end; (end = pending.indexOf("\r\n\r\n")) > -1; pending.delete(0, end + 4)) {
                    Map<String, String> m = new HashMap<>();
                    String text = new String(pending.substring(0, end).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8);
                    for (String line : text.split("\r\n")) {
                        int i = line.indexOf(':');
                        if (i > 0) m.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                    }
                    String type = m.getOrDefault("Type", "");
                    if (type.equals("MakeCall") && voice == null) {
                        String number = m.getOrDefault("CalledNumber", "");
                        String refusal;
                        synchronized (server) {
                            Map<String, Object> a = server.accounts.get(m.getOrDefault("UserName", ""));
                            if (a == null || !StandInServer.md5("A" + a.get("password") + "FFFF").equals(m.get("Password"))) {
                                refusal = "用户名或密码错误.";
                            } else if ((Double) a.get("balance") <= 0) {
                                refusal = "您的余额不足,请充值后再拨打.";
                            } else if (number.isEmpty()) {
                                refusal = "您拨打的号码不正确.";
                            } else {
                                refusal = null;
                                calls = Replies.list(a, "calls");
                                calls.add("direct " + number);
                            }
                        }
                        if (refusal != null) {
                            send(out, "Type: MakeCall\r\nResult: Refused\r\nErrorMsg: "
                                    + Base64.getEncoder().encodeToString(refusal.getBytes(StandardCharsets.UTF_8)));
                            continue;
                        }
                        DatagramSocket v = new DatagramSocket(new InetSocketAddress(bind, 0));
                        voice = v;
                        CountDownLatch heard = new CountDownLatch(1);
                        StandInServer.daemon(() -> echo(v, heard));
                        send(out, "Type: MakeCall\r\nResult: Accepted\r\nPort: " + v.getLocalPort());
                        // Ring only once the caller's voice arrives: the client reads each message
                        // while its voice set-up is done, and two messages in one read lose the second.
                        try {
                            heard.await(20, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            return;
                        }
                        send(out, "Type: CallStatus\r\nStatus: Ringing");
                        send(out, "Type: CallStatus\r\nStatus: Established");
                    } else if (type.equals("DTMF") && calls != null) {
                        synchronized (server) { calls.add("dtmf " + m.getOrDefault("Char", "")); }
                    } else if (type.equals("Hungup")) {
                        send(out, "Type: CallStatus\r\nStatus: Cleared");
                        return;
                    }
                    // Ping needs no answer
                }
            }
        } catch (IOException e) {
            // the client hung up the connection
        } finally {
            if (voice != null) voice.close();
        }
    }

    /** One message per write, with a pause, since the client takes each read as one message. */
    private static void send(OutputStream out, String message) throws IOException {
        byte[] b = (message + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] ^= 0x56;
        out.write(b);
        out.flush();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
