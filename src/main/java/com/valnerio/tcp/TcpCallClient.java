/*
 * Signalling client for one call over TCP. makeCall connects and sends a MakeCall message, and
 * sendDtmf, hangUp and the 15-second ping then write further messages to the same stream. Each
 * message is a set of "Key: value" lines ending in CRLF, closed by a blank line, with every byte
 * XORed with 86 before writing. The socket, connected and callState are static and shared with
 * CallStatusReceiver, which reads replies from that socket and advances callState. disconnect
 * resets all three and is the only method that cancels the keep-alive timer.
 */
package com.valnerio.tcp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.valnerio.android.ApplicationBase;
import com.valnerio.android.CallingNewUI;
import com.valnerio.android.Tool;
import com.valnerio.androidzb.config.AppState;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TcpCallClient {

    /**
     * Set by connect and cleared by disconnect. Every send method checks it, but it does not
     * follow a socket that drops later.
     */
    public static boolean connected = false;
    private String userName;
    private String password;
    /**
     * This class sets 2 and 5, and 0 on disconnect; CallStatusReceiver sets 1, 3, 4 and 6.
     * makeCall only proceeds from 0.
     */
    public static int callState = 0;  //0空闲 1拒绝  2呼叫信令已发送 3振铃 4已接通 5本地挂机  6被拆线了

    /**
     * Static so that CallStatusReceiver reads from the same connection this class writes to.
     */
    public static Socket socket;
    OutputStream outputStream;
    /**
     * A new wrapper is made around outputStream for each message.
     */
    DataOutputStream dataOutput;

    char dtmfChar;
    public Handler handler;
    /**
     * Used only to carry the what value; posting is done with sendEmptyMessage.
     */
    public Message message;

    public static boolean busy = false;
    public static int auxCounter;
    public static int auxState;

    public static int port = 8103;
    /**
     * Chosen once at class load; connect may replace it.
     */
    public static String host = BBXXPP.lookupHost(2);
    /**
     * While this is empty, connect may pick a host with BBXXPP.lookupHost(3). Once it is set, the
     * first branch of connect stops re-picking.
     */
    public static String host2 = "";

    Timer keepAliveTimer = null;
    TimerTask keepAliveTask = null;

    /**
     * The line ending used by makeCall; the other messages write "\r\n" directly.
     */
    String lineEnd = "\r\n";
    public static boolean enabled = true;
    public static boolean isPlcinfo = false;
    public static int serverIndex = 0;
    public static boolean speakerOn = false; // 免提
    public static boolean muted = false; // 静音
    public static boolean inCall = false; // 通话中
    public static String statusMessage = "";
    /**
     * @param handler  消息处理器
     * @param userName 用户名
     * @param password 密码
     */
    public TcpCallClient(Handler handler, String userName, String password) {
        // busy is reset each time a client is built.
        this.handler = handler;
        message = new Message();
        busy = false;

        this.userName = userName;
        this.password = password;
    }

    /**
     * 验证拨打的号码是否正确
     */

    public static String normalizePhoneNumber(String phoneNum) {
        // null or empty input gives "".
        if (phoneNum == null || phoneNum.equals("")) {
            return "";
        }
        if (phoneNum == "80000") {
            return "80000";
        }

        int count = 0;
        String str = "";
        // Removes ASCII and full-width separators and spaces. For example, "+86 (138) 0013-8000"
        // becomes "8613800138000".
        str = phoneNum.replace("+", "")
                .replace("-", "")
                .replace("(", "")
                .replace(")", "")
                .replace(".", "")
                .replace(",", "")
                .replace(":", "")
                .replace("：", "")
                .replace("（", "")
                .replace("）", "")
                .replace(" ", "")
                .replace("　", "")
                .trim();

        // 868xxxxxxx端字节
        if (str.length() >= 2 && str.getBytes()[0] == (byte) '8' && str.getBytes()[1] == (byte) '6') {
            // A number starting with "86" gets "00" in front, so the example becomes
            // "008613800138000".
            str = "00" + str;
        }

        // Fewer than 4 characters gives "". 4 or 5 characters are returned without the digit
        // check.
        int strLen = str.length();
        if(strLen<4){
            str = "";
        }else if(strLen > 5){
            // Numbers longer than 5 must be all digits.
            for (int i = 0; i < strLen; i++) {
                if (str.getBytes()[i] < (byte) '0'
                        || str.getBytes()[i] > (byte) '9') {
                    return "";
                }
            }

            // count is the number of leading zeros.
            for (int i = 0; i < strLen; i++) {
                if (str.getBytes()[i] == (byte) '0') {
                    count++;
                } else {
                    break;
                }
            }

            // More than two leading zeros are cut to exactly two. For example, "00086..." becomes
            // "0086...", while count stays 3 and leads to the last branch.
            if (count > 2) {
                str = str.substring(count - 2);
            }

            // With no leading zero, "13800138000" becomes "008613800138000". With one, "010..."
            // becomes "008610...".
            if (count == 0) {
                return "0086" + str;
            } else if (count == 1) {
                str = str.substring(1);
                return "0086" + str;
            } else {
                // With two or more zeros the number needs at least 7 characters. A "0" right after
                // "0086" is dropped, so "0086013800138000" becomes "008613800138000". The running
                // example has '1' at index 4 and is returned unchanged.
                if (str.length() < 7) {
                    return "";
                }

                if (str.getBytes()[2] == (byte) '8'
                        && str.getBytes()[3] == (byte) '6'
                        && str.getBytes()[4] == (byte) '0') {
                    str = str.substring(5);
                    str = "0086" + str;
                }
                return str;
            }
        }
        return str;
    }

    /**
     * 获取wifi是否连通
     *
     * @param context 上下文
     * @return true wifi已连通  false wifi未连通
     */
    public static boolean isWifiConnected(Context context) {
        // Only Wi-Fi as the active network type counts; no active network gives false.
        boolean hasWifi = false;
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
            hasWifi = true;
        }
        return hasWifi;
    }

    /**
     * 获取本机Ip
     *
     * @return 本机Ip
     */
    public static String getLocalIpAddress(Context context) {
        // Returns "" when there is no active network or it is not Wi-Fi, and null on a
        // SocketException. Otherwise it returns the first non-loopback address over all interfaces
        // in enumeration order, or null if there is none.
        String ipString = null;
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();

            try {
                if (type == ConnectivityManager.TYPE_WIFI) {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                ipString = inetAddress.getHostAddress();
                                return ipString;
                            }
                        }
                    }
                } else {
                    ipString = "";
                }
            } catch (SocketException se) {
                ipString = null;
            }
        } else {
            ipString = "";
        }

        return ipString;
    }

    /**
     * Each call creates a new Timer. The first ping goes out after 15 seconds and then every 15
     * seconds until disconnect cancels the timer.
     */
    public void startKeepAlive() {
        keepAliveTimer = new Timer();
        keepAliveTask = new KeepAliveTask(this);// 设置定时任务
        keepAliveTimer.schedule(keepAliveTask, 15000, 15000);// 15秒 发送一次ping
    }

    /**
     * Sent only while connected; write failures are ignored.
     */
    public void sendDtmf(char dtmfChar) {
        this.dtmfChar = dtmfChar;

        if (connected) {
            try {
                dataOutput = new DataOutputStream(outputStream);

                StringBuilder builder = new StringBuilder();
                builder.append("Type: DTMF");
                builder.append("\r\n");
                builder.append("Char: ").append(this.dtmfChar);
                builder.append("\r\n");
                builder.append("\r\n");

                byte[] b = builder.toString().getBytes();
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (b[i] ^ 86);
                }
                dataOutput.write(b);
                dataOutput.flush();

            } catch (IOException e) {
            }
        }
    }

    /**
     * 连接tcp服务器
     */
    public void connect() {
        // Only the references are cleared here; disconnect is the method that closes them.
        if (socket != null) {
            socket = null;
        }
        if (outputStream != null) {
            outputStream = null;
        }
        // While host2 is empty, a random 0 or 1 decides whether host is replaced by
        // BBXXPP.lookupHost(3). The result is kept in host2 so later connects use it.
        if ("".equals(host2) && (new Random()).nextInt(2) == 1) {
            host = BBXXPP.lookupHost(3);
            host2 = host;
        }
        try {
            // Blocks until connected or failed, with no timeout given here.
            socket = new Socket(host, port);
        } catch (Exception e) {
            // On failure, host and port come from AppState.serverAddress if it is set. Otherwise
            // port is 8103 and, with no host, another coin flip may choose lookupHost(3). A second
            // failure is swallowed and leaves socket null.
            if (AppState.serverAddress != null) {
                host = AppState.serverAddress.host;
                port = AppState.serverAddress.port;
            } else {
                host = null;
                port = 8103;
            }
            if ((host == null || "".equals(host)) && (new Random()).nextInt(2) == 1) {
                host = BBXXPP.lookupHost(3);
                host2 = host;
            }
            try {
                socket = new Socket(host, port);
            } catch (Exception e1) {

            }
        }

        try {
            if (socket != null) {
                outputStream = socket.getOutputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // connected only records whether both the socket and its stream were obtained.
        if (outputStream != null && socket != null) {
            connected = true;
        } else {
            connected = false;
        }
    }

    /**
     * 拨号
     *
     * @param calledNumber 被叫号码
     */
    public void makeCall(String calledNumber) {
        // A call only starts from idle state 0.
        if (calledNumber == null || callState != 0) {
            return;
        }
        connect();

        if (connected) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("Type: MakeCall");
            buffer.append(lineEnd);
            buffer.append("Protocol: UDP");
            buffer.append(lineEnd);

            // LanIP is only added on Wi-Fi with a non-empty address.
            boolean isWifi = isWifiConnected(ApplicationBase.instance);

            String localIpString = "";
            // 无线网络下的ip
            if (isWifi) {
                localIpString = getLocalIpAddress(ApplicationBase.instance);
            }
            if (!"".equals(localIpString)) {
                buffer.append("LanIP: " + localIpString);
                buffer.append(lineEnd);
            }
            buffer.append("Language: Simplified Chinese");
            buffer.append(lineEnd);

            // The same flag RtpReceiver reads to choose 27- or 47-byte packets.
            if (!CallingNewUI.shortPacketMode) {
                buffer.append("PLC: true");
                buffer.append(lineEnd);
            }

            buffer.append("UserName: ").append(this.userName);
            buffer.append(lineEnd);


            // The value sent is Tool.md5 of "A" + password + "FFFF", not the password itself.
            buffer.append("Password: ").append(Tool.md5("A" + this.password + "FFFF"));
            buffer.append(lineEnd);

            // An invalid number normalizes to "" and is still sent.
            buffer.append("CalledNumber: ").append(normalizePhoneNumber(calledNumber));
            buffer.append(lineEnd);

            // 添加一空行,表示信息头结束
            buffer.append(lineEnd);
            try {
                dataOutput = new DataOutputStream(outputStream);

                byte[] b = buffer.toString().getBytes();
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (b[i] ^ 86);
                }
                dataOutput.write(b);
                dataOutput.flush();

                // State 2, the handler post and the timer only happen after the write succeeds. A
                // failed write leaves callState at 0 while connected stays true.
                callState = 2;  //呼叫信令已发送
                inCall = true;
                message.what = callState;
                handler.sendEmptyMessage(message.what);
                startKeepAlive();

            } catch (IOException e) {
            }
        }
    }

    /**
     * 断开链接
     */
    public void disconnect() {
        // Stops the pings before the stream they write to is closed.
        if (keepAliveTimer != null) {
            try {
                keepAliveTimer.cancel();// 取消定时器中的任务task
            } catch (Exception e) {
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        // Resets the shared statics so a later makeCall can go ahead; speakerOn is left as it is.
        callState = 0;
        connected = false;
        inCall = false;
        muted = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    /**
     * 挂断电话
     */
    public void hangUp() {
        // Only from states 2, 3 or 4. State 5 is posted before writing, so the handler sees the
        // hang-up even if the write fails.
        if (connected) {
            if (callState == 2 || callState == 3 || callState == 4) {
                callState = 5;
                message.what = callState;
                handler.sendEmptyMessage(message.what);

                try {
                    dataOutput = new DataOutputStream(outputStream);
                    String hungupcmd = "Type: Hungup" + "\r\n\r\n";
                    byte[] b = hungupcmd.getBytes();
                    for (int i = 0; i < b.length; i++) {
                        b[i] = (byte) (b[i] ^ 86);
                    }
                    if (dataOutput != null) {
                        dataOutput.write(b);
                        dataOutput.flush();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 发送ping
     */
    public void sendPing() {
        // Runs on the timer's thread, so it can write alongside the caller's thread on the same
        // stream.
        if (connected) {
            if (outputStream != null) {
                try {
                    dataOutput = new DataOutputStream(outputStream);
                    String pingcmd = "Type: Ping" + "\r\n\r\n";
                    byte[] b = pingcmd.getBytes();
                    for (int i = 0; i < b.length; i++) {
                        b[i] = (byte) (b[i] ^ 86);
                    }
                    dataOutput.write(b);
                    dataOutput.flush();
                } catch (IOException e) {
                }
            }
        }
    }

}
