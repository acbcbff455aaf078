/*
 * Calls Flash.readContacts on a background thread, passing the screen itself and true.
 */
package com.valnerio.android;

class FlashLoadThread extends Thread {
    final Flash flash;

    FlashLoadThread(Flash flash) {
        this.flash = flash;
    }

    public void run() {
        this.flash.readContacts(this.flash, true);
    }
}
