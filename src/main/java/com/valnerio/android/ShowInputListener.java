/*
 * When clicked while the main layout is showing, switches to the sign editor. It sets the checkbox
 * image and hint from signEnabled, refreshes the counts, and loads signText into signEdit wrapped
 * in brackets, placing the cursor near the end.
 */
package com.valnerio.android;

import android.view.View;

class ShowInputListener implements View.OnClickListener {
   final Newsmscreate screen;

   ShowInputListener(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void onClick(View view) {
      if(this.screen.layoutSign != null && this.screen.layoutMain.isShown()) {
         this.screen.layoutMain.setVisibility(View.GONE);
         this.screen.layoutSign.setVisibility(View.VISIBLE);

         try {
            this.screen.signEdit.requestFocus();
            if("1".equals(this.screen.signEnabled)) {
               this.screen.sendHintIcon.setImageResource(R.drawable.checkbox_checked);
               this.screen.sendHintText.setText("\u5173\u95ed");
            } else {
               this.screen.sendHintIcon.setImageResource(R.drawable.checkbox_unchecked);
               this.screen.sendHintText.setText("\u542f\u7528");
            }

            this.screen.updateCounts();
            if(this.screen.signText != null && !"".equals(this.screen.signText)) {
               if(this.screen.signEdit != null) {
                  // A sign already starting with "[" is shown as it is; otherwise brackets are
                  // added, so "abc" appears as "[abc]".
                  if(this.screen.signText != null && this.screen.signText.startsWith("[")) {
                     this.screen.signEdit.setText(this.screen.signText);
                  } else {
                     this.screen.signEdit.setText("[" + this.screen.signText + "]");
                  }

                  // The cursor position comes from signText's length, so a stored "[abc]" puts it
                  // at 4, just before the closing bracket.
                  if(this.screen.signText.endsWith("]")) {
                     this.screen.signEdit.setSelection(this.screen.signText.length() - 1, this.screen.signText.length() - 1);
                  } else {
                     this.screen.signEdit.setSelection(this.screen.signText.length(), this.screen.signText.length());
                  }
               }
            } else {
               // A null sign becomes "" so that later checks compare against a real string.
               this.screen.signText = "";
               if(this.screen.signEdit != null) {
                  this.screen.signEdit.setText(this.screen.signText);
                  this.screen.signEdit.setSelection(1);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
