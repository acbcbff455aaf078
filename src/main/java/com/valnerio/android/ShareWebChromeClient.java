/*
 * Tracks page load progress on the share screen. Above 70 percent it marks the page as loaded and
 * updates the loading state. At 100 percent it hands the current URL to the share screen and
 * resizes the web view to fill the display below the status bar, and above the desktop's bottom
 * bar when that bar exists.
 */
package com.valnerio.android;

import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

class ShareWebChromeClient extends WebChromeClient {
   final AlcShare share;

   ShareWebChromeClient(AlcShare share) {
      this.share = share;
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      // The loaded flag is set before the page finishes, and this branch runs again on every
      // progress event past 70.
      if(newProgress > 70) {
         this.share.pageLoaded = true;
         this.share.updateLoadingState(1);
      }

      if(newProgress >= 100) {
         if(!Tool.isNullOrEmpty(view.getUrl())) {
            Uri uri = Uri.parse(view.getUrl());
            this.share.handleLoadedUri(uri);
         }

         // fit the web view between the status bar and the desktop's bottom bar
         Rect rect = new Rect();
         this.share.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
         // The top of the visible display frame serves as the status bar height.
         int statusBarHeight = rect.top;
         DisplayMetrics dm = new DisplayMetrics();
         this.share.getWindowManager().getDefaultDisplay().getMetrics(dm);
         int screenWidth = dm.widthPixels;
         int screenHeight = dm.heightPixels;
         // The web view must sit in a RelativeLayout, or this cast fails.
         RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.share.webView.getLayoutParams();
         if(DesktopUI.instance != null && DesktopUI.instance.bottomBar != null) {
            // For example, a screen height of 1920 with a 150 bottom bar and a 60 status bar gives
            // a web view height of 1710.
            lp.height = screenHeight - DesktopUI.instance.bottomBar.getHeight() - statusBarHeight;
         } else {
            lp.height = screenHeight - statusBarHeight;
         }

         lp.width = screenWidth;
         this.share.webView.setLayoutParams(lp);
      }

   }
}
