/*
 * Reads replies on the call socket held in TcpCallClient.socket, on its own thread, and turns them
 * into call-state codes. Each read is XORed with 86 and scanned for text markers. An accepted
 * "Type: MakeCall" reply with a port starts the voice session through RtpSessionManager.start.
 * "Refused" and the CallStatus markers "Ringing", "Established" and "Cleared" set
 * TcpCallClient.callState to 1, 3, 4 or 6 and post that number to the handler as an empty message.
 * TcpCallClient must have connected before run starts, and stopReceiving ends the thread by
 * closing the socket.
 */
package com.valnerio.tcp;

import android.os.Handler;

import com.valnerio.android.Data;
import com.valnerio.android.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class CallStatusReceiver extends Thread {

    Socket socket;
    Handler handler;//消息处理器
    InputStream input;
    /**
     * Set from the Port field of an accepted MakeCall reply. If parsing fails it keeps its earlier
     * value, and that value is still passed to RtpSessionManager.start.
     */
    public static int remotePort;
    /**
     * Holds the decoded text of a refusal's ErrorMsg field or of a ClearedReason field, for code
     * that reads it after the handler message.
     */
    public static String errorMessage = "";

    //接收处理后的数据
    private String response;
    protected boolean running;
    /**
     * The last code posted to the handler, copied from TcpCallClient.callState just before
     * posting.
     */
    int sentState = 0;

    public CallStatusReceiver(Handler handler) {
        this.handler = handler;
        running = true;
    }

    //中断运行
    public void stopReceiving() {
        // Closing the socket makes a read blocked in run throw an IOException, which ends the
        // thread. The running flag alone is only checked between reads, so without the close the
        // thread would wait for the next message.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        running = false;
        try {
            // Gives the receiving thread up to one second to leave its loop before the caller goes
            // on. An interrupted sleep is ignored.
            sleep(1000);
        } catch (Exception e) {
        }
    }

    public void run() {
        try {
            // The socket is borrowed from TcpCallClient, not opened here. If it is null or
            // getInputStream fails, input stays null and the loop never runs.
            socket = TcpCallClient.socket;
            try {
                input = socket.getInputStream();
            } catch (Exception e) {
            }
            // Each read is parsed on its own as one message of at most 256 bytes.
            byte[] buffer = new byte[256];
            int length;
            while (input != null && running) {
                // 此处阻塞等待，主要是为了防止无命令时的死循环
                length = input.read(buffer);
                // 读完退出
                if (length == -1)
                    return;
                // 通过异或恢复原值
                for (int i = 0; i < buffer.length; i++) {
                    // This is the same XOR with 86 that TcpCallClient applies to outgoing
                    // messages. Only the first length bytes are then turned into text.
                    buffer[i] = (byte) (buffer[i] ^ 86);
                }
                // The text is built with the platform default charset.
                response = new String(buffer, 0, length);
                if (response != null && response.indexOf("Type: MakeCall") > -1) {
                    if (response.indexOf("Accepted") > -1) {
                        // The port is everything after "Port" plus one separator character,
                        // trimmed, up to the end of the text. For example, "Port: 5004\r\n\r\n"
                        // gives " 5004\r\n\r\n", which trims to "5004". This means Port must be
                        // the last field.
                        int i = response.indexOf("Port");
                        if (i > -1) {
                            String imPort = response.substring(i + 5).trim();
                            try {
                                remotePort = Integer.parseInt(imPort);
                            } catch (Exception e) {
                                Data.writeLogFile("====imPort==解析失败===backString=" + response + "  e==" + e.getMessage());
                            }
                            // The voice session is started even when parsing failed, using the
                            // previous remotePort.
                            try {
                                //设备中间接口
                                RtpSessionManager.start(TcpCallClient.host, remotePort);
                            } catch (Exception e) {
                                Data.writeLogFile("====RtpCallApi.StartCall==语音模块启动失败===backString=" + response + "  e==" + e.getMessage());
                            }
                        }
                    } else if (response.indexOf("Refused") > -1) {
                        TcpCallClient.callState = 1;                                          //拒绝通话
                        // "ErrorMsg" is 8 characters, so i + 9 skips it and the colon, and the
                        // rest of the text goes to Base64.decode with flag 0. If the field is
                        // missing, i is -1 and decoding starts at index 8.
                        int i = response.indexOf("ErrorMsg");
                        String msg = response.substring(i + 9);
                        errorMessage = new String(Base64.decode(msg, 0), "UTF8");
                        Data.writeLogFile("=====recvtcp=====通话拒绝=====Msg==" + errorMessage);
                        sentState = TcpCallClient.callState;
                        handler.sendEmptyMessage(sentState);
                    }
                }
                // This is checked separately from the MakeCall branch, so a single read holding
                // both markers is handled by both.
                if (response != null && response.indexOf("Type: CallStatus") > -1) {
                    if (response.indexOf("Ringing") > -1) {
                        TcpCallClient.callState = 3;                                                    //正在振铃
                        sentState = TcpCallClient.callState;
                        handler.sendEmptyMessage(sentState);

                    } else if (response.indexOf("Established") > -1) {
                        TcpCallClient.callState = 4;                                     //已接通
                        sentState = TcpCallClient.callState;
                        handler.sendEmptyMessage(sentState);
                    } else if (response.indexOf("Cleared") > -1) {
                        TcpCallClient.callState = 6;                                     //被拆线
                        // The reason is only decoded when its key is present; otherwise
                        // errorMessage keeps its earlier text.
                        if (response.indexOf("ClearedReason") > -1) {
                            String msg = Tool.getValueAfterKey(response, "ClearedReason");
                            errorMessage = new String(Base64.decode(msg, 0), "UTF8");
                        }

                        sentState = TcpCallClient.callState;
                        handler.sendEmptyMessage(sentState);
                        // After state 6 is posted, the voice session is torn down from this
                        // receiver thread. A refusal does not call stop.
                        RtpSessionManager.stop();
                    }
                }
            }
        } catch (IOException ie) {
        }
    }
}
