/*
 * Hides the soft keyboard and clears focus from the message body each time the list's scroll state
 * changes, both when scrolling starts and when it stops.
 */
package com.valnerio.android;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
   final Newsmscreate screen;

   ScrollStateListener(Newsmscreate newsmscreate) {
      this.screen = newsmscreate;
   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   public void onScrollStateChanged(AbsListView view, int scrollState) {
      Tool.closeInput(this.screen);
      this.screen.contentEdit.clearFocus();
   }
}
