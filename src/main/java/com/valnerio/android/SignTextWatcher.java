/*
 * Runs on each edit of signEdit and keeps signText, signEnabled, the checkbox hint and the save
 * button style in line with the field. Brackets are added only while signText is empty, so only
 * the first characters typed get wrapped. Later edits turn the sign on without rewriting the
 * field.
 */
package com.valnerio.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the sign field: a newly typed sign is put in brackets and turns the sign on.
 */
class SignTextWatcher implements TextWatcher {
   final Newsmscreate screen;

   SignTextWatcher(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void afterTextChanged(Editable editable) {
   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
      String sign = this.screen.signEdit.getText().toString().trim();
      if(sign != null && !"".equals(sign)) {
         int length = sign.length();
         int cursor = sign.length();
         // The setText below calls this method again; signText is set by then, so the nested call
         // only turns the sign on and cannot wrap twice.
         boolean unchanged = sign.equals(this.screen.signText);
         if(length > 0 && !"[".equals(sign) && !"]".equals(sign)) {
            if(!unchanged) {
               if(this.screen.signText == null || "".equals(this.screen.signText)) {
                  this.screen.signText = sign;
                  if(this.screen.signEdit != null) {
                     this.screen.signEdit.setText("[" + this.screen.signText + "]");
                     // Typing "a" into an empty field gives "[a]" with the cursor at 1 + 1 = 2,
                     // just before "]".
                     this.screen.signEdit.setSelection(cursor + 1);
                  }
               }

               if(this.screen.sendHintIcon != null) {
                  this.screen.sendHintIcon.setImageResource(R.drawable.checkbox_checked);
               }

               if(this.screen.sendHintText != null) {
                  this.screen.sendHintText.setText("\u5173\u95ed");
               }

               this.screen.signEnabled = "1";
            }
         } else if(this.screen.signEdit != null) {
            this.screen.signEdit.setSelection(cursor - 1);
         }

         if(this.screen.saveSignButton != null) {
            // Any non-empty text, even a lone bracket, marks the save button active.
            this.screen.saveSignButton.setBackgroundResource(R.drawable.button_jihuo_css);
         }
      } else {
         if(this.screen.saveSignButton != null) {
            this.screen.saveSignButton.setBackgroundResource(R.drawable.btn_w);
         }

         if(this.screen.sendHintIcon != null) {
            this.screen.sendHintIcon.setImageResource(R.drawable.checkbox_unchecked);
         }

         if(this.screen.sendHintText != null) {
            this.screen.sendHintText.setText("\u5f00\u542f");
         }

         // Clearing the field turns the sign off, but signText keeps its old value.
         this.screen.signEnabled = "0";
      }

   }
}
