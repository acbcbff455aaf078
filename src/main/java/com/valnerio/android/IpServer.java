/*
 * Holds one candidate server's host, port and ping state. IpPingTask updates delay, failCount and
 * sent, and IpManager.chooseServer sorts the entries by delay to pick the TCP server.
 */
package com.valnerio.android;

public class IpServer {
    public long delay;
    int failCount;
    int index = 0;
    public String host = null;
    final IpManager manager;
    public int port = 0;
    public boolean available;
    public boolean responded;
    boolean sent;
    public long startTime = 0;

    public IpServer(IpManager ipManager) {
        this.manager = ipManager;
        this.index = 0;
        this.host = null;
        this.port = 0;
        this.failCount = 0;
        this.startTime = 0;
        this.delay = 0;
        this.available = false;
        this.responded = false;
        this.sent = false;
    }
}
