/*
 * Runs every 1200 ms for one server entry. It adds to the delay when an earlier ping went
 * unanswered, then sends the next UDP ping. After five pings it stops its timer, divides the delay
 * by 5 and records the server as finished, and it calls chooseServer once every server has
 * finished.
 */
package com.valnerio.android;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.TimerTask;

class IpPingTask extends TimerTask {
    final IpManager manager;
    private final InetAddress address;
    private final DatagramSocket socket;
    private final int port;
    private final int serverIndex;

    IpPingTask(IpManager ipManager, int serverIndex, InetAddress ipAddress, int port, DatagramSocket socket) {
        this.manager = ipManager;
        this.serverIndex = serverIndex;
        this.address = ipAddress;
        this.port = port;
        this.socket = socket;
    }

    public void run() {
        // A ping sent on an earlier run with no reply marked adds 5000 ms to the delay.
        if (!IpManager.servers[this.serverIndex].responded && IpManager.servers[this.serverIndex].sent) {
            IpManager.servers[this.serverIndex].delay += 5000;
        }
        // failCount counts runs rather than misses, so every server stops on its sixth run, about
        // 6 s after starting, having sent five pings.
        IpManager.servers[this.serverIndex].failCount++;
        if (IpManager.servers[this.serverIndex].failCount > 5) {
            if (this.manager.timers[this.serverIndex] != null) {
                this.manager.timers[this.serverIndex].cancel();
            }
            // Spreads the total over the five pings, e.g. 25000 after five misses becomes 5000.
            IpManager.servers[this.serverIndex].delay = IpManager.servers[this.serverIndex].delay / 5;
            IpManager.servers[this.serverIndex].available = false;
            // This flag is static, so the first server to finish stops the shared receiver thread.
            UdpReceiveThread.running = false;
            String serid = String.valueOf(this.serverIndex);
            // The contains check keeps each index only once; chooseServer runs on the timer thread
            // of the last server to finish.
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
        // The packet id is the current run count, from 1 to 5.
        this.manager.sendPing(this.address, this.port, this.socket, this.serverIndex, IpManager.servers[this.serverIndex].failCount);
        IpManager.servers[this.serverIndex].sent = true;
    }
}
