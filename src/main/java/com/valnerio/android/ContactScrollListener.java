/*
 * Tracks whether the contact list is scrolling and notifies the activity on each scroll callback
 * while it is. onScrollStateChanged sets the isScrolling flag and onScroll reads it. Neither
 * callback does anything unless the list view exists and is shown.
 */
package com.valnerio.android;

import android.widget.AbsListView;

import java.util.HashMap;

class ContactScrollListener implements AbsListView.OnScrollListener {
   boolean isScrolling;
   final Contect activity;

   ContactScrollListener(Contect activity) {
      this.activity = activity;
   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if(this.activity.contactListView != null && (this.activity.contactListView == null || this.activity.contactListView.isShown())) {
         if(this.activity.contactListView != null) {
            firstVisibleItem = this.activity.contactListView.getFirstVisiblePosition();
         } else {
            firstVisibleItem = 0;
         }

         if(this.isScrolling) {
            this.activity.onListScrolled();
            String last_keyName = "";
            String name = "";
            // Reads the entry just above the first visible row, so row 0 reads nothing. A missing
            // key makes toString throw; the empty catch absorbs it and leaves both strings empty.
            if(firstVisibleItem > 0 && Contect.filteredContacts != null && Contect.filteredContacts.size() > 0) {
               try {
                  last_keyName = ((HashMap)Contect.filteredContacts.get(firstVisibleItem - 1)).get(this.activity.listKeys[1]).toString();
                  name = ((HashMap)Contect.filteredContacts.get(firstVisibleItem - 1)).get(this.activity.listKeys[0]).toString();
               } catch (Exception e) {
                  ;
               }
            }

            try {
               if(last_keyName != null && !"".equals(last_keyName)) {
                  // Keeps only the first character of the key name, so "Bob" becomes "B".
                  last_keyName = last_keyName.substring(0, 1);
               } else if(name != null && !"".equals(name)) {
                  ;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Any state change other than idle marks the list as scrolling.
    */
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if(this.activity.contactListView != null && (this.activity.contactListView == null || this.activity.contactListView.isShown())) {
         this.isScrolling = true;
         if(scrollState == SCROLL_STATE_IDLE) {
            this.isScrolling = false;
         }
      }

   }
}
