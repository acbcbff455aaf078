package com.valnerio.androidzb.config;

import com.valnerio.androidzb.model.ReserveServer;

/**
 * Process-wide state shared between the shell, the call side and the pay screens.
 */
public class AppState {
    /** Channel id from the manifest's UMENG_CHANNEL (ChannelUtil); sent to the server as linkid. */
    public static String subChannel = "";
    /**
     * These start as empty strings, not null, so readers need no null check until something
     * assigns null.
     */
    public static String localIp = "";
    public static String balance = "";
    public static String pendingAmount = "";
    public static boolean requestInFlight = false;
    /** The reserve call server chosen by IpManager, used by TcpCallClient when the first fails. */
    public static ReserveServer serverAddress = null;
}
