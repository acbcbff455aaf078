/*
 * Builds the recipients and opens the conversation screen when send is clicked. Names and numbers
 * of selected contacts are joined with commas, then any numbers typed into numberEdit are checked
 * and appended, and the results go into recipientNames and recipientNumbers. With numbers,
 * non-empty content and a network, the letter overlay is removed, Newsmstext starts with name,
 * phone, msg and istoCreate extras, and the body is cleared. A failed check shows a toast or
 * dialog instead.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class SendClickListener implements View.OnClickListener {
   final Newsmscreate screen;

   SendClickListener(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void onClick(View view) {
      String names;
      String numbers;
      if(this.screen.selectedContactMaps != null) {
         names = "";
         numbers = "";

         // Each pass extends the previous string, so two maps give names "A,B" and numbers
         // "111,222". Every map needs "Number" and "Name" entries, because toString is called on
         // them directly.
         for(int index = 0; index < this.screen.selectedContactMaps.size(); ++index) {
            String number = ((HashMap)this.screen.selectedContactMaps.get(index)).get("Number").toString();
            String name = ((HashMap)this.screen.selectedContactMaps.get(index)).get("Name").toString();
            if(index != 0) {
               number = (new StringBuilder(String.valueOf(numbers))).append(",").append(number).toString();
               name = (new StringBuilder(String.valueOf(names))).append(",").append(name).toString();
            }

            names = name;
            numbers = number;
         }
      } else {
         names = "";
         numbers = "";
      }

      // A single typed entry must pass Tool.isMobileNumber or start with "00".
      String typed = this.screen.numberEdit.getText().toString().trim();
      if(!"".equals(typed) && typed != null) {
         if(typed.indexOf(",") > -1) {
            String typedNames = "";
            // Entries are split on commas without trimming, so a space after a comma stays part of
            // the next entry when it is checked.
            String[] parts = typed.split(",");

            for(int index = 0; index < parts.length; ++index) {
               // Each valid entry overwrites recipientNames, so it ends up holding the selected names
               // plus all the typed names, one name for each typed number ("00" entries included).
               if(Tool.isMobileNumber(parts[index]) || parts[index].startsWith("00")) {
                  // A name found by Data.mapContactName is used; otherwise the number itself
                  // serves as the name.
                  String name = Data.mapContactName(parts[index]);
                  if("".equals(name) || name == null) {
                     name = parts[index];
                  }

                  if(index != 0) {
                     name = (new StringBuilder(String.valueOf(typedNames))).append(",").append(name).toString();
                  }

                  if(!"".equals(names)) {
                     this.screen.recipientNames = (new StringBuilder(String.valueOf(names))).append(",").append(name).toString();
                  } else {
                     this.screen.recipientNames = name;
                  }

                  typedNames = name;
               } else {
                  // One bad entry stops the whole send with a dialog; recipientNames keeps
                  // whatever earlier valid entries wrote into it.
                  Tool.showOkDialog(this.screen, "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u4e0d\u6b63\u786e.");
                  return;
               }
            }
         } else if(!Tool.isMobileNumber(typed) && !typed.startsWith("00")) {
            Tool.showOkDialog(this.screen, "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u4e0d\u6b63\u786e.");
            return;
         } else {
            String name = Data.mapContactName(typed);
            if("".equals(name) || name == null) {
               name = typed;
            }

            if(!"".equals(names)) {
               this.screen.recipientNames = (new StringBuilder(String.valueOf(names))).append(",").append(name).toString();
            } else {
               this.screen.recipientNames = name;
            }
         }

         if(!"".equals(numbers)) {
            // recipientNumbers always appends the whole typed string, including "00" entries.
            this.screen.recipientNumbers = (new StringBuilder(String.valueOf(numbers))).append(",").append(typed).toString();
         } else {
            this.screen.recipientNumbers = typed;
         }
      } else {
         // With nothing typed, the selected contacts alone are the recipients, and both strings
         // may be empty.
         this.screen.recipientNames = names;
         this.screen.recipientNumbers = numbers;
      }

      // Both halves of this test are the same; it only checks that recipientNumbers is non-empty.
      if(!"".equals(this.screen.recipientNumbers) || !"".equals(this.screen.recipientNumbers)) {
         this.screen.sourceText = this.screen.contentEdit.getText().toString().trim();
         if(this.screen.sourceText != null && !"".equals(this.screen.sourceText) && this.screen.sourceText.length() > 0) {
            // With no connection, the network settings dialog opens and the body is kept for
            // another try.
            if(!Data.isNetworkConnected(this.screen)) {
               Tool.showNetworkSettingsDialog(this.screen);
               return;
            } else {
               // The sign is taken from signEdit and appended only when signEnabled is set.
               this.screen.signText = this.screen.signEdit.getText().toString().trim();
               if("1".equals(this.screen.signEnabled) && this.screen.signText != null && !"".equals(this.screen.signText)) {
                  this.screen.sourceText = this.screen.sourceText + this.screen.signText;
               }

               try {
                  // Any exception from removeView, such as the overlay not being attached, is
                  // ignored.
                  if(this.screen.letterOverlay != null) {
                     this.screen.getWindowManager().removeView(this.screen.letterOverlay);
                  }
               } catch (Exception e) {
               }

               HashMap extras = new HashMap();
               extras.put("name", this.screen.recipientNames);
               extras.put("phone", this.screen.recipientNumbers);
               extras.put("msg", this.screen.sourceText);
               extras.put("istoCreate", "1");
               Tool.startActivityWithExtras(this.screen, Newsmstext.class, extras, true);
            }

            // The content field is cleared once the conversation screen has it.
            try {
               this.screen.contentEdit.setText("");
               this.screen.charCountText.setText("0\u5b57");
               this.screen.smsCountText.setText("0\u6761\u77ed\u4fe1");
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            // Empty content only shows a toast; the recipients just computed stay on the screen.
            Toast.makeText(this.screen, "\u53d1\u9001\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a.", Toast.LENGTH_LONG).show();
         }
      } else {
         // Reached when neither selected contacts nor typed input gave any number.
         Toast.makeText(this.screen, "\u77ed\u4fe1\u63a5\u6536\u53f7\u7801\u4e3a\u7a7a.", Toast.LENGTH_LONG).show();
      }

   }
}
