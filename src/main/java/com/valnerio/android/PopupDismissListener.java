/*
 * Closes the popup held in Tool.popupWindow if one is open, then clears the shared reference so
 * later code sees no popup.
 */
package com.valnerio.android;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      if(Tool.popupWindow != null) {
         Tool.popupWindow.dismiss();
      }

      Tool.popupWindow = null;
   }
}
