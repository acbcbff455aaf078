/*
 * Opens the contact invite screen from the contact activity on each click.
 */
package com.valnerio.android;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
   final Contect activity;

   InviteClickListener(Contect activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      Tool.launchActivity(this.activity, ContactInviteUI.class);
   }
}
