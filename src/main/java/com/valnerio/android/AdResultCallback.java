/*
 * Handles the result of an ad action by removing the entry at position from the ad center's list
 * and then deleting the stored ad by itemId when there is a store and a non-empty id. Once the
 * list is empty it switches the screen to its empty state. The ad center is reached through host.
 * refreshAds runs after every call, even when the removal fails, and which and data are ignored.
 */
package com.valnerio.android;

import android.view.View;

import com.valnerio.callback.Callback;

class AdResultCallback implements Callback {
   final AdActionCallback host;
   private final int position;
   private final String itemId;

   AdResultCallback(AdActionCallback host, int position, String itemId) {
      this.host = host;
      this.position = position;
      this.itemId = itemId;
   }

   @Override
   public void onResult(int which, Object data) {
      try {
         int index = 0;
         if(this.host.adCenter.adList != null) {
            // position counts from 1; anything lower removes the first entry
            if(this.position > 0) {
               // For example, position 3 removes index 2.
               index = this.position - 1;
            }

            try {
               this.host.adCenter.adList.remove(index);
               // The stored copy is deleted only after the in-memory removal succeeds; a failed
               // removal skips it.
               if(this.host.adCenter.adStore != null && this.itemId != null && !"".equals(this.itemId)) {
                  this.host.adCenter.adStore.deleteAd(this.itemId);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // The empty state is shown only when the list is empty and both the empty layout and
            // the list view exist; the action view and the tip text are optional.
            if(this.host.adCenter.adList.size() < 1 && this.host.adCenter.emptyLayout != null && this.host.adCenter.adListView != null) {
               if(this.host.adCenter.emptyLayout != null) {
                  this.host.adCenter.emptyLayout.setVisibility(View.VISIBLE);
               }

               if(this.host.adCenter.adListView != null) {
                  this.host.adCenter.adListView.setVisibility(View.GONE);
               }

               if(this.host.adCenter.actionView != null) {
                  this.host.adCenter.actionView.setVisibility(View.GONE);
               }

               if(this.host.adCenter.tipText != null) {
                  // Shows a fixed message saying there are no announcements.
                  this.host.adCenter.tipText.setText("您当前没有公告");
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.host.adCenter.refreshAds();
   }
}
