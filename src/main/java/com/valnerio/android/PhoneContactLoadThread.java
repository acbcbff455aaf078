/*
 * Calls Flash.loadContacts on a background thread with the shared Contect.contactList and 0.
 */
package com.valnerio.android;

class PhoneContactLoadThread extends Thread {
    final Flash flash;

    PhoneContactLoadThread(Flash flash) {
        this.flash = flash;
    }

    public void run() {
        this.flash.loadContacts(Contect.contactList, 0);
    }
}
