/*
 * Flips the screen's shared signEnabled flag between "1" and "0" on each click, and swaps the
 * checkbox image and hint text to match the new state.
 */
package com.valnerio.android;

import android.view.View;

class CheckboxToggleListener implements View.OnClickListener {
   final Newsmscreate screen;

   CheckboxToggleListener(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void onClick(View view) {
      // Any value other than "1", null included, counts as off, so the click turns the sign on.
      if("1".equals(this.screen.signEnabled)) {
         try {
            this.screen.sendHintIcon.setImageResource(R.drawable.checkbox_unchecked);
            this.screen.sendHintText.setText("\u542f\u7528");
            this.screen.signEnabled = "0";
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         try {
            this.screen.sendHintIcon.setImageResource(R.drawable.checkbox_checked);
            this.screen.sendHintText.setText("\u5173\u95ed");
            this.screen.signEnabled = "1";
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
