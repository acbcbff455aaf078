/*
 * Orders contact maps by the first character of the value stored under mapKeys[2], and
 * SmsCreateContactLoadThread uses it to sort the contact list.
 */
package com.valnerio.android;

import java.util.Comparator;
import java.util.Map;

class InitialComparator implements Comparator {
   final SmsCreateContactLoadThread loader;

   InitialComparator(SmsCreateContactLoadThread loader) {
      this.loader = loader;
   }

   public int compareInitial(Map first, Map second) {
      Object firstValue = first.get(Newsmscreate.mapKeys[2]);
      Object secondValue = second.get(Newsmscreate.mapKeys[2]);
      String firstInitial = "";
      if(firstValue != null) {
         firstInitial = firstValue.toString();
      }

      String secondInitial = "";
      if(secondValue != null) {
         secondInitial = secondValue.toString();
      }

      // An empty initial, as entries added by SaveNumberListener have under mapKeys[2], counts
      // as '#'.
      int firstChar = firstInitial.length() > 0 ? firstInitial.charAt(0) : '#';
      int secondChar = secondInitial.length() > 0 ? secondInitial.charAt(0) : '#';
      // '#' is sorted as '[', right after 'Z'
      if(firstChar == '#') {
         firstChar = '[';
      }

      if(secondChar == '#') {
         secondChar = '[';
      }

      // This is the difference of char codes, so 'A' against 'C' gives 65 - 67 = -2 and A sorts
      // first. Only the first character counts, and Collections.sort is stable, so contacts with
      // the same initial keep their loading order.
      return firstChar - secondChar;
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareInitial((Map)first, (Map)second);
   }
}
