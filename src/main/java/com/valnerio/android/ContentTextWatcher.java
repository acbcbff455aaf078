/*
 * Reacts to each edit of the message body. It copies the trimmed text into the screen's
 * sourceText, styles the send button as active when that text is non-empty, and then asks the
 * screen to refresh its counts.
 */
package com.valnerio.android;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {
   final Newsmscreate screen;

   ContentTextWatcher(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void afterTextChanged(Editable editable) {
   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
      // Nothing happens until sendButton exists, so edits made before then leave sourceText and
      // the counts untouched.
      if(this.screen.sendButton != null) {
         this.screen.sourceText = this.screen.contentEdit.getText().toString().trim();
         if(this.screen.sendButton != null) {
            if(this.screen.sourceText != null && !"".equals(this.screen.sourceText)) {
               this.screen.sendButton.setBackgroundResource(R.drawable.button_jihuo_css);
            } else {
               this.screen.sendButton.setBackgroundResource(R.drawable.btn_w);
            }
         }

         this.screen.updateCounts();
      }

   }
}
