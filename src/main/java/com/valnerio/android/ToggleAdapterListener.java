/*
 * Flips the edit flag of the shared list adapter held in Tool and asks it to redraw its rows; if
 * no adapter is set, the click does nothing.
 */
package com.valnerio.android;

import android.view.View;

class ToggleAdapterListener implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      try {
         if(Tool.listAdapter != null) {
            Tool.listAdapter.isEdit = !Tool.listAdapter.isEdit;
            // notifyDataSetChanged makes the list rebind its visible rows so they show the new
            // flag.
            Tool.listAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
