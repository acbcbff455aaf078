/*
 * Back button for the share screen: it steps back through the web view's history while there is
 * any, and finishes the activity when the view is missing or has no page to return to.
 */
package com.valnerio.android;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {
   final AlcShare share;

   ShareBackClickListener(AlcShare share) {
      this.share = share;
   }

   @Override
   public void onClick(View view) {
      if(this.share.webView != null && this.share.webView.canGoBack()) {
         this.share.webView.goBack();
      } else {
         this.share.finish();
      }

   }
}
