/*
 * Routes navigation inside the share screen's web view. Links with the custom scheme are split on
 * "|" into an action and an argument, which run app actions: opening the invite screen, confirming
 * a repeat SMS invite, copying decoded text to the clipboard or opening a URL in an external
 * viewer. Other links are opened through the share screen when a network is available, and
 * otherwise the network settings dialog is shown. Load errors swap in a bundled error page.
 */
package com.valnerio.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

class ShareWebViewClient extends WebViewClient {
   final AlcShare share;

   ShareWebViewClient(AlcShare share) {
      this.share = share;
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // The loading state is updated first so the indicator stops even if loading the error page
      // throws.
      this.share.updateLoadingState(1);
      if(view != null) {
         try {
            view.loadUrl("file:///android_asset/error.html");
         } catch (Exception e) {
            e.printStackTrace();
            Tool.logError("==onReceivedError=e==" + e.getMessage());
         }
      }

   }

   // "ailiao://action|argument" links trigger app actions; other links open in the page
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      String temp;
      String[] params;
      if(url.startsWith("ailiao://")) {
         temp = url.substring(9);
         if(temp != null) {
            // The bar is escaped because split takes a regex; for example, "copypast|a%20b" gives
            // the action "copypast" and the argument "a%20b", which decodes to "a b".
            params = temp.split("\\|");
            if(params != null && params.length > 0) {
               // Actions other than the four below are ignored.
               if(params[0].equals("invite")) {
                  Tool.launchActivity(this.share, ContactInviteUI.class);
               } else if(params[0].equals("againinvite")) {
                  // The number is stored on the share screen before the confirm dialog opens.
                  this.share.inviteNumber = params[1];
                  Tool.showOkCancelDialog(this.share, "确   定", "取   消", "示例电话将通过您的手机再次发送短信,提醒对方尽快安装激活示例电话，是否继续?", null, new SmsSendCallback(this), null);
               } else if(params[0].equals("copypast")) {
                  this.share.copyToClipboard(URLDecoder.decode(params[1]));
               } else if(params[0].equals("targeturl")) {
                  if(!Data.isNetworkConnected(this.share)) {
                     Tool.showNetworkSettingsDialog(this.share);
                  } else {
                     Intent intent = new Intent();
                     intent.setAction(Intent.ACTION_VIEW);
                     Uri uri = Uri.parse(params[1]);
                     intent.setData(uri);
                     this.share.startActivity(intent);
                  }
               }
            }
         }
      } else if(!Data.isNetworkConnected(this.share)) {
         this.share.updateLoadingState(1);
         Tool.showNetworkSettingsDialog(this.share);
      } else if(!Tool.isNullOrEmpty(url)) {
         try {
            Uri uri = Uri.parse(url);
            this.share.openUri(uri, false);
         } catch (Exception e) {
         }
      }

      // Returning true for every URL stops the web view from loading it on its own, so all loading
      // goes through the branches above.
      return true;
   }
}
