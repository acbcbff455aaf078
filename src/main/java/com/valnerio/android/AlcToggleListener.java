/*
 * Flips the shared auto-login flag on each click and swaps the checkbox image to match. It sets
 * Data.autoLoad to the inverse string: "0" when auto-login turns on and "1" when it turns off.
 */
package com.valnerio.android;

import android.view.View;

class AlcToggleListener implements View.OnClickListener {
   final Alc alc;

   AlcToggleListener(Alc alc) {
      this.alc = alc;
   }

   public void onClick(View v) {
      Alc.autoLogin = !Alc.autoLogin;
      if(Alc.autoLogin) {
         this.alc.autoLoginBox.setBackgroundResource(R.drawable.r_box_4s);
         Data.autoLoad = "0";
      } else {
         this.alc.autoLoginBox.setBackgroundResource(R.drawable.r_box_4);
         Data.autoLoad = "1";
      }

   }
}
