/*
 * Finds a TCP server. The constructor builds a session id and starts IpFetchThread, which fetches
 * the server list and then calls loadServers. loadServers creates one UDP socket and one receiver
 * thread, fills the static servers array (or two fallback hosts when the list is empty), and
 * starts an IpPingTask timer for each entry. When every task has stopped, the last one calls
 * chooseServer, which sorts by delay, sets TcpCallClient's host and port, and stores a reserve.
 * These threads share the static fields, and initializing stays true until chooseServer ends.
 */
package com.valnerio.android;

import com.valnerio.androidzb.config.AppLogger;
import com.valnerio.androidzb.config.AppState;
import com.valnerio.androidzb.model.ReserveServer;
import com.valnerio.tcp.BBXXPP;
import com.valnerio.tcp.TcpCallClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class IpManager {
    /**
     * True from construction until chooseServer finishes.
     */
    public static boolean initializing = false;
    public static long lastRequestTime = 0;
    /**
     * Shared with IpPingTask; loadServers caps serverTotal at this array's length of 10.
     */
    public static IpServer[] servers = new IpServer[10];
    UdpReceiveThread receiver;
    Timer[] timers;
    /**
     * Indexes, as strings, of servers whose ping timers have stopped; chooseServer runs once it
     * holds serverTotal entries.
     */
    ArrayList failedServers;
    InetAddress address = null;
    String serverHost = null;
    int serverPort = 0;
    String selectedHost = null;
    int selectedPort = 0;
    String sessionId;

    /**
     * A null user name becomes empty text before the id is built, so the id never contains "null"
     * for it.
     */
    public IpManager() {
        initializing = true;
        if (Data.userName == null) {
            Data.userName = "";
        }
        String checksum = Data.md5Hex(new StringBuilder(String.valueOf("@#$D")).append(Data.userName).append("#$").append(Data.clientVersion).append("#ED3").append(Data.platformName).toString());
        // Layout is user#version#platform##subChannel#checksum; a null subChannel appears as the
        // text null.
        this.sessionId = new StringBuilder(String.valueOf(Data.userName)).append("#").append(Data.clientVersion).append("#").append(Data.platformName).append("##").append(AppState.subChannel).append("#").append(checksum).toString();
        AppLogger.info("IP", "===getip  sid===" + this.sessionId);
        startFetch();
    }

    /**
     * Bubble-sorts the first serverTotal entries by ascending delay, e.g. delays 400, 120, 300
     * become 120, 300, 400, then publishes the chosen entry to TcpCallClient.
     */
    final void chooseServer() {
        int min_delay_server_index = 0;
        int rt = ServerListHandler.serverTotal - 1;
        for (int i = 0; i < rt; i++) {
            for (int j = 0; j < rt; j++) {
                IpServer temp = servers[j];
                AppLogger.debug("IP", "IP--->" + servers[i].host + "  time----> " + servers[i].delay);
                AppLogger.debug("IP", "IP--->" + servers[i + 1].host + "  time----> " + servers[i + 1].delay);
                if (temp.delay > servers[j + 1].delay) {
                    servers[j] = servers[j + 1];
                    servers[j + 1] = temp;
                }
            }
        }
        if (ServerListHandler.serverTotal >= 2) {
            double gapTime = Math.abs((double) (servers[0].delay - servers[1].delay));
            if (servers[0].delay <= 100 && servers[1].delay <= 100 && gapTime > 0.0d) {
                min_delay_server_index = new Random().nextInt(1);
            } else if (gapTime <= 30.0d) {
                min_delay_server_index = new Random().nextInt(1);
            }
        }
        this.selectedHost = servers[min_delay_server_index].host;
        // A null host or a zero port leaves the previous TcpCallClient value in place; host2 then
        // copies whichever host is current.
        if (this.selectedHost != null) {
            TcpCallClient.host = this.selectedHost;
            TcpCallClient.serverIndex = min_delay_server_index;
        }
        this.selectedPort = servers[min_delay_server_index].port;
        if (this.selectedPort != 0) {
            TcpCallClient.port = this.selectedPort;
        }
        TcpCallClient.host2 = TcpCallClient.host;
        AppLogger.verbose("XMl-- SERVERP IP", TcpCallClient.host);
        AppLogger.verbose("XMl-- SERVERPORT", TcpCallClient.port + "");
        // The reserve server is the other one of the first two
        int reserveIndex;
        if (min_delay_server_index == 1) {
            reserveIndex = 0;
        } else {
            reserveIndex = 1;
        }
        // With serverTotal of 1, or no host in the other entry, no reserve is stored.
        if (reserveIndex < ServerListHandler.serverTotal && servers[reserveIndex].host != null) {
            ReserveServer server = new ReserveServer();
            server.host = servers[reserveIndex].host;
            server.port = servers[reserveIndex].port;
            AppState.serverAddress = server;
            AppLogger.verbose("XMl-- reservePath IP", TcpCallClient.host);
            AppLogger.verbose("XMl-- reservePath port", TcpCallClient.port + "");
        }
        // Cleared even when no host was published.
        initializing = false;
    }

    public void startFetch() {
        new IpFetchThread(this).start();
    }

    /**
     * Resets the entry, then runs the task at once and every 1200 ms on its own Timer;
     * servers[serverIndex] and the timers array must already exist.
     */
    public void startPing(InetAddress ipAddress, int port, DatagramSocket socket, int serverIndex) {
        servers[serverIndex].failCount = 0;
        servers[serverIndex].available = true;
        this.timers[serverIndex] = new Timer();
        this.timers[serverIndex].schedule(new IpPingTask(this, serverIndex, ipAddress, port, socket), 0, 1200);
    }

    /**
     * Builds a 10-byte packet from the send time, server index, packet id and a check word; for
     * index 1 and send time T the word is (T + 1) * 1983. startTime keeps the latest send time.
     */
    public void sendPing(InetAddress ipAddress, int port, DatagramSocket socket, int serverIndex, int packetId) {
        byte[] data = new byte[10];
        BytePacker packer = new BytePacker(data, 10);
        servers[serverIndex].startTime = System.currentTimeMillis();
        packer.setFirstWord(servers[serverIndex].startTime);
        packer.setFlagByte(serverIndex);
        packer.setStatusByte(packetId);
        packer.setSecondWord((servers[serverIndex].startTime + serverIndex) * 1983L);
        DatagramPacket sendPacket = new DatagramPacket(packer.data, 10, ipAddress, port);
        try {
            // A null address leaves the packet unsent, and the ping task then counts it as an
            // unanswered ping because sent is still set.
            if (sendPacket.getAddress() != null) {
                socket.send(sendPacket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadServers() {
        DatagramSocket socket = null;
        try {
            // One socket with a 30 s read timeout is shared by the receiver thread and every ping.
            socket = new DatagramSocket();
            socket.setSoTimeout(30000);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        this.failedServers = new ArrayList();
        this.receiver = new UdpReceiveThread(socket);
        this.receiver.start();
        int i;
        // serverTotal is clamped to 0..10 and to the number of parsed buffers, e.g. 12 becomes 10.
        if (ServerListHandler.serverTotal > servers.length) {
            ServerListHandler.serverTotal = servers.length;
        }
        if (ServerListHandler.serverBuffers != null && ServerListHandler.serverTotal > ServerListHandler.serverBuffers.length) {
            ServerListHandler.serverTotal = ServerListHandler.serverBuffers.length;
        }
        if (ServerListHandler.serverTotal < 0) {
            ServerListHandler.serverTotal = 0;
        }
        // When no servers were parsed, two fallback hosts from BBXXPP are used with the current
        // TCP port.
        if (ServerListHandler.serverTotal == 0) {
            ServerListHandler.serverTotal = 2;
            this.timers = new Timer[ServerListHandler.serverTotal];
            for (i = 0; i < ServerListHandler.serverTotal; i++) {
                servers[i] = new IpServer(this);
                servers[i].index = i;
                if (i == 0) {
                    servers[i].host = BBXXPP.lookupHost(2);
                } else if (i == 1) {
                    servers[i].host = BBXXPP.lookupHost(3);
                }
                servers[i].port = TcpCallClient.port;
                this.address = null;
                try {
                    this.address = InetAddress.getByName(servers[i].host);
                } catch (UnknownHostException e2) {
                    e2.printStackTrace();
                }
                // Pings go to the port above the TCP port; a host not found gets no address and fails.
                startPing(this.address, servers[i].port + 1, socket, i);
            }
            // Returning here skips the parsed-list path below.
            return;
        }
        this.timers = new Timer[ServerListHandler.serverTotal];
        for (i = 0; i < ServerListHandler.serverTotal; i++) {
            String serverInfo = "";
            if (ServerListHandler.serverBuffers[i] != null) {
                serverInfo = ServerListHandler.serverBuffers[i].toString();
            }
            // Values are read from each entry's text after the "IP:" and "Port:" keys; a null
            // buffer gives empty text.
            String ip = Tool.getValueAfterKey(serverInfo, "IP:");
            String port = Tool.getValueAfterKey(serverInfo, "Port:");
            int portNum = parsePort(port);
            servers[i] = new IpServer(this);
            servers[i].index = i;
            this.address = null;
            // Entries with no IP or a bad port keep no host and port.
            if (ip != null && !"".equals(ip) && portNum >= 0) {
                servers[i].host = ip;
                servers[i].port = portNum;
                try {
                    this.address = InetAddress.getByName(servers[i].host);
                } catch (UnknownHostException e3) {
                    e3.printStackTrace();
                }
            }
            // Without an address nothing is sent, so the entry fails its pings like a silent server.
            startPing(this.address, portNum + 1, socket, i);
        }
    }

    // Returns the port, or -1 if it is missing or leaves no room for the ping port above it
    private static int parsePort(String port) {
        if (port == null) {
            return -1;
        }
        try {
            int value = Integer.parseInt(port);
            // "8080" gives 8080, while "0", "65535" or "abc" give -1.
            return (value > 0 && value < 65535) ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
