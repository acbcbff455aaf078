package com.valnerio.androidzb.model;

/**
 * A call server's address: the reserve one kept by IpManager for TcpCallClient.
 */
public class ReserveServer {
    public String host;
    /**
     * port is 0 and host null until something sets them.
     */
    public int port;
}
