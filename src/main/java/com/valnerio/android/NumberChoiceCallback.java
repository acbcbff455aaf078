/*
 * Holds the details of a contact row while the user picks one of its several numbers. It then
 * passes the picked number, with the original row data, to the screen's toggleRecipient.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class NumberChoiceCallback implements Callback {
   final Newsmscreate screen;
   private final String[] items;
   private final String name;
   private final String number;
   private final String pinyin;
   private final String selected;
   private final String location;
   private final int position;

   NumberChoiceCallback(Newsmscreate newsmscreate, String[] items, String name, String number, String pinyin, String selected, String location, int position) {
      this.screen = newsmscreate;
      this.items = items;
      this.name = name;
      this.number = number;
      this.pinyin = pinyin;
      this.selected = selected;
      this.location = location;
      this.position = position;
   }

   public void onResult(int which, Object item) {
      // which is an index into items, the array given when the chooser was built; the item
      // argument is not used.
      String chosen = this.items[which].toString();
      screen.toggleRecipient(this.name, this.number, chosen, this.pinyin, this.selected, this.location, this.position);
   }
}
