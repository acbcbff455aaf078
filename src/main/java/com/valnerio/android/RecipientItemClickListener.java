/*
 * Handles a tap on a contact row. It reads name, number, pinyin, selection flag and location from
 * the row's text views through rowViewIds, then either toggles the contact as a recipient or, for
 * a row with several numbers, opens a chooser.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class RecipientItemClickListener implements AdapterView.OnItemClickListener {
   final Newsmscreate screen;

   RecipientItemClickListener(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      String name = ((TextView)view.findViewById(this.screen.rowViewIds[0])).getText().toString();
      String number = ((TextView)view.findViewById(this.screen.rowViewIds[1])).getText().toString();
      String pinyin = ((TextView)view.findViewById(this.screen.rowViewIds[2])).getText().toString();
      String selected = (String)((TextView)view.findViewById(this.screen.rowViewIds[3])).getText();
      String location = (String)((TextView)view.findViewById(this.screen.rowViewIds[5])).getText();
      if(name == null) {
         name = "";
      }

      // A row with an empty number does nothing. A single number is passed both as the stored
      // number and as the chosen one.
      if(number != null && !"".equals(number)) {
         if(number.indexOf("|") > -1) {
            // several numbers in one entry: let the user pick one
            this.screen.showNumberChooser(name, number, pinyin, selected, location, position, Data.splitTrim(number, "|"));
         } else {
            this.screen.toggleRecipient(name, number, number, pinyin, selected, location, position);
         }
      }

   }
}
