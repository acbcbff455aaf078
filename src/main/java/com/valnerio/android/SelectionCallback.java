/*
 * Takes the index chosen from a list of numbers and strips the country code from that option. It
 * stores the result in the shared Contect.selectedNumber and dials it through the activity with
 * the name, original number, row id and mode. result is used directly as an index into options, so
 * it must be in range.
 */
package com.valnerio.android;

import com.valnerio.callback.Callback;

class SelectionCallback implements Callback {
   private final long rowId;
   final Contect activity;
   private final int mode;
   private final String[] options;
   private final String name;
   private final String number;

   SelectionCallback(Contect activity, String[] options, String name, String number, long rowId, int mode) {
      this.activity = activity;
      this.options = options;
      this.name = name;
      this.number = number;
      this.rowId = rowId;
      this.mode = mode;
   }

   public void onResult(int result, Object data) {
      Contect.selectedNumber = Data.stripCountryCode(this.options[result].toString());
      this.activity.dialSelectedNumber(this.name, Contect.selectedNumber, this.number, this.rowId, this.mode);
   }
}
