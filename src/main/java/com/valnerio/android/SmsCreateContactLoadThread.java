/*
 * Builds the screen's contact list on a background thread from the cached Contect.contactMaps.
 * Each usable entry becomes a map of name, number, initial, selection flag "0", an empty field and
 * location. The list is sorted with InitialComparator, then message 0 goes to the screen's
 * handler. A non-empty contactList is only sorted again, not rebuilt. With an empty cache, a
 * ContactDbHelper loads all users and reports to the handler with code 1.
 */
package com.valnerio.android;

import android.os.Message;

import com.torteren.locator.PhoneInfo;
import com.torteren.locator.PhoneLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class SmsCreateContactLoadThread extends Thread {
   final Newsmscreate screen;

   SmsCreateContactLoadThread(Newsmscreate newsmscreate) {
      super();
      this.screen = newsmscreate;
   }

   public void run() {
      if(Contect.contactMaps != null && Contect.contactMaps.size() != 0) {
         // pendingItems holds the numbers already taken in this build, so it is emptied along with
         // the new list.
         if(this.screen.contactList == null || this.screen.contactList.size() == 0) {
            this.screen.contactList = new ArrayList();
            if(this.screen.pendingItems == null) {
               this.screen.pendingItems = new ArrayList();
            } else {
               this.screen.pendingItems.clear();
            }

            int size;
            if(Contect.contactMaps != null) {
               size = Contect.contactMaps.size();
            } else {
               size = 0;
            }

            if(size > 0) {
               for(int index = 0; index < size; ++index) {
                  Object nameValue = ((HashMap)Contect.contactMaps.get(index)).get(Contect.contactKeys[0]);
                  Object numberValue = ((HashMap)Contect.contactMaps.get(index)).get(Contect.contactKeys[1]);
                  String name = "";
                  if(nameValue != null) {
                     name = nameValue.toString();
                  }

                  String rawNumber = "";
                  if(numberValue != null) {
                     rawNumber = numberValue.toString();
                  }

                  String number = Data.stripCountryCode(rawNumber);

                  try {
                     // Only numbers of 11 or more characters pass, and among those starting with 0
                     // only "00" numbers, so "01012345678" is dropped and "0085212345678" is kept.
                     if(number != null && !"".equals(number) && number.length() >= 11 && (!number.startsWith("0") || number.startsWith("00"))) {
                        String initial;
                        if(!number.startsWith("0")) {
                           // an entry may hold two numbers joined by "|": take the first usable one
                           int separator = number.indexOf("|");
                           String candidate;
                           if(separator > -1) {
                              try {
                                 candidate = number.substring(0, separator).toString().trim();
                              } catch (Exception e) {
                                 e.printStackTrace();
                                 candidate = "";
                              }

                              // The first part is kept only if it has at least 11 characters and
                              // starts with 13, 14, 15, 18 or 00; otherwise the second part gets
                              // the same test, and the entry is dropped if that fails too. For
                              // "12345|13912345678", the second part is used.
                              if(candidate.length() < 11 || !candidate.startsWith("13") && !candidate.startsWith("15") && !candidate.startsWith("18") && !candidate.startsWith("14") && !candidate.startsWith("00")) {
                                 try {
                                    candidate = number.substring(separator + 1, number.length()).toString().trim();
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                    candidate = "";
                                 }

                                 if(candidate.length() < 11 || !candidate.startsWith("13") && !candidate.startsWith("15") && !candidate.startsWith("18") && !candidate.startsWith("14") && !candidate.startsWith("00")) {
                                    continue;
                                 }
                              }
                           } else {
                              candidate = number;
                           }

                           // Duplicates are found by the picked number, so one phone stored under
                           // two names appears once, under the name met first.
                           if(this.screen.pendingItems != null) {
                              if(this.screen.pendingItems.contains(candidate)) {
                                 continue;
                              }

                              this.screen.pendingItems.add(candidate);
                           }

                           number = candidate;
                        } else if(!number.startsWith("00")) {
                           continue;
                        }

                        try {
                           // The initial is taken from the pinyin of the name; a failed conversion
                           // falls back to '#'.
                           initial = this.screen.pinyinConverter.toPinyin(name, "\n");
                        } catch (Exception e) {
                           e.printStackTrace();
                           initial = "#";
                        }

                        int letter;
                        try {
                           // Lower case is shifted to upper, so 'b' (98) becomes 'B' (66).
                           // Anything outside 'A' to 'Z', or an empty string that makes charAt
                           // throw, becomes '#' (35).
                           letter = initial.charAt(0);
                           if(letter >= 97 && letter <= 122) {
                              letter = (char)(letter + 65 - 97);
                           }

                           if(letter < 65 || letter > 90) {
                              letter = 35;
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                           letter = 35;
                        }

                        // Only a '#' result replaces initial; a letter result leaves the full
                        // converter output there, with its case unchanged.
                        if(letter == 35) {
                           initial = "#";
                        }

                        HashMap item = new HashMap();
                        item.put(Newsmscreate.mapKeys[0], name);
                        item.put(Newsmscreate.mapKeys[1], number);
                        item.put(Newsmscreate.mapKeys[2], initial);
                        item.put(Newsmscreate.mapKeys[3], "0");
                        item.put(Newsmscreate.mapKeys[4], "");
                        // "00" numbers take the carrier from PhoneLookup and get no location entry
                        // when the lookup returns null; other numbers use Tool.getPhoneLocation.
                        if(number.startsWith("00")) {
                           PhoneInfo info = PhoneLookup.lookupInternational(number);
                           if(info != null) {
                              item.put(Newsmscreate.mapKeys[5], info.carrier);
                           }
                        } else {
                           item.put(Newsmscreate.mapKeys[5], Tool.getPhoneLocation(number));
                        }

                        if(this.screen.contactList != null) {
                           this.screen.contactList.add(item);
                        }
                     }
                  } catch (Exception e) {
                     // A failure in one entry is printed and skips only that entry.
                     e.printStackTrace();
                  }
               }
            }
         }

         Collections.sort(this.screen.contactList, new InitialComparator(this));
         // Message 0 on the screen's handler signals that contactList is ready to show.
         Message message = new Message();
         message.what = 0;
         this.screen.handler.sendMessage(message);
      } else {
         // The database helper is created and opened once and reused on later runs.
         if(this.screen.contactQuery == null) {
            this.screen.contactQuery = new ContactDbHelper();
            this.screen.contactQuery.openDatabase(this.screen);
         }

         // Results come back through the screen's handler with code 1, so this run leaves
         // contactList as it is.
         this.screen.contactQuery.setHandler(this.screen.handler, 1);
         this.screen.contactQuery.loadAllUsers();
      }

   }
}
