/*
 * Click handler that shows the NewDial page: it opens NewDial through DesktopUI, or broadcasts a
 * request instead when NewDial is already current.
 */
package com.valnerio.android;

import android.content.Intent;
import android.view.View;

class DesktopClickListener implements
        View.OnClickListener {

    final DesktopUI desktop;

    DesktopClickListener(DesktopUI desktop) {
        this.desktop = desktop;
    }

    @Override
    public void onClick(View v) {
        // Compares the class objects by reference; any other page opens NewDial.
        if (desktop.currentPage != NewDial.class) {
            desktop.openActivity(NewDial.class);
        } else {
            // The broadcast carries action com.valnerio.NewDial and isshow=true for whoever
            // listens for it.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.valnerio.NewDial");
            broadcastIntent.putExtra("isshow", true);
            desktop.sendBroadcast(broadcastIntent);
        }
    }
}
