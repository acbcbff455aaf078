/*
 * Creates the Flash screen's IpManager on a background thread if none exists; its constructor
 * starts the server list fetch.
 */
package com.valnerio.android;

class IpInitThread extends Thread {
    final Flash flash;

    IpInitThread(Flash flash) {
        this.flash = flash;
    }

    public void run() {
        if (this.flash.connector == null) {
            this.flash.connector = new IpManager();
        }
    }
}
