package com.valnerio.android;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.TimerTask;

/**
 * Periodic ping for one server; after more than five ticks it stops and reports the server as
 * failed.
 */
class IpPingTask extends TimerTask {
    final IpManager manager;
    private final InetAddress address;
    private final DatagramSocket socket;
    private final int port;
    private final int ser;

    IpPingTask(IpManager ipManager, int serverIndex, InetAddress ipAddress, int port, DatagramSocket socket) {
        this.manager = ipManager;
        this.ser = serverIndex;
        this.address = ipAddress;
        this.port = port;
        this.socket = socket;
    }

    public void run() {
        // A ping that was sent with no reply adds 5000 ms to the delay.
        if (!IpManager.servers[this.ser].responded && IpManager.servers[this.ser].sent) {
            IpManager.servers[this.ser].delay += 5000;
        }
        IpServer[] ipServerArr = IpManager.servers;
        int i = this.ser;
        ipServerArr[i].failCount++;
        if (IpManager.servers[this.ser].failCount > 5) {
            if (this.manager.timers[this.ser] != null) {
                this.manager.timers[this.ser].cancel();
            }
            ipServerArr = IpManager.servers;
            i = this.ser;
            // The total delay is divided by 5, averaging it over the five unanswered pings.
            ipServerArr[i].delay = ipServerArr[i].delay / 5;
            IpManager.servers[this.ser].available = false;
            // Clearing this flag stops the shared receive thread as soon as any server finishes.
            UdpReceiveThread.running = false;
            String serid = String.valueOf(this.ser);
            // The index is recorded once; when every server has finished, the choice is made.
            if (this.manager.failedServers != null && !this.manager.failedServers.contains(serid)) {
                this.manager.failedServers.add(serid);
                if (this.manager.failedServers.size() == ServerListHandler.serverTotal) {
                    this.manager.chooseServer();
                    return;
                }
                return;
            }
            return;
        }
        this.manager.sendPing(this.address, this.port, this.socket, this.ser, IpManager.servers[this.ser].failCount);
        ipServerArr = IpManager.servers;
        i = this.ser;
        ipServerArr[i].sent = true;
    }
}
