/*
 * Opens the ContactTongbu screen from the contact activity on each click.
 */
package com.valnerio.android;

import android.view.View;

class SyncClickListener implements View.OnClickListener {
   final Contect activity;

   SyncClickListener(Contect activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      Tool.launchActivity(this.activity, ContactTongbu.class);
   }
}
