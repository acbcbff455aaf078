package com.valnerio.android;

/**
 * Loads the contact list off the UI thread.
 */
class ContactLoadThread2 extends Thread {
    final Flash flash;

    ContactLoadThread2(Flash flash) {
        this.flash = flash;
    }

    public void run() {
        this.flash.loadContacts(Contect.contactList, 0);
    }
}
