package com.valnerio.android;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
   final AlcShare share;

   BackClickListener3(AlcShare share) {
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
