/*
 * Flips the menu adapter's toggle flag on each click and redraws the menu. Nothing happens while
 * the activity has no menu adapter.
 */
package com.valnerio.android;

import android.view.View;

class SearchToggleListener implements View.OnClickListener {
   final Contect activity;

   SearchToggleListener(Contect activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      if(activity.menuAdapter != null) {
         activity.menuAdapter.toggleState = !activity.menuAdapter.toggleState;
         activity.menuAdapter.notifyDataSetChanged();
      }

   }
}
