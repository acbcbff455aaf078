/*
 * Saves the text from signEdit together with the signEnabled state, returns from the sign layout
 * to the main layout, sets the sign button icon for on or off, and refreshes the counts.
 */
package com.valnerio.android;

import android.view.View;

class SaveSignatureListener implements View.OnClickListener {
   final Newsmscreate screen;

   SaveSignatureListener(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void onClick(View view) {
      this.screen.signText = this.screen.signEdit.getText().toString().trim();
      // With the sign on, an empty sign saves nothing and the sign layout stays open until
      // something is typed.
      if("1".equals(this.screen.signEnabled)) {
         if(this.screen.signText != null && !"".equals(this.screen.signText) && this.screen.signText.length() > 0) {
            Tool.saveSignature(this.screen, this.screen.signText);
            Tool.saveSignatureState(this.screen, this.screen.signEnabled);
            if(this.screen.layoutSign != null && this.screen.layoutMain != null) {
               this.screen.layoutMain.setVisibility(View.VISIBLE);
               this.screen.layoutSign.setVisibility(View.GONE);
            }

            if(this.screen.signButton != null) {
               this.screen.signButton.setImageResource(R.drawable.icon_sign_s);
            }
         }
      } else {
         // With the sign off, an empty sign is stored as an empty string, and the layouts switch
         // back whether or not text was typed.
         if(this.screen.signText != null && !"".equals(this.screen.signText) && this.screen.signText.length() > 0) {
            Tool.saveSignature(this.screen, this.screen.signText);
            Tool.saveSignatureState(this.screen, this.screen.signEnabled);
         } else {
            Tool.saveSignature(this.screen, "");
            Tool.saveSignatureState(this.screen, this.screen.signEnabled);
         }

         if(this.screen.layoutSign != null) {
            this.screen.layoutMain.setVisibility(View.VISIBLE);
            this.screen.layoutSign.setVisibility(View.GONE);
         }

         if(this.screen.signButton != null) {
            this.screen.signButton.setImageResource(R.drawable.icon_sign);
         }
      }

      // Runs in every branch, so the counts always reflect the current sign state.
      this.screen.updateCounts();
   }
}
