/*
 * Watches page load progress in the help WebView. Past 50 percent it cancels the progress dialog
 * and resizes the view to fill the screen below the status bar, and it does this again on each
 * later callback.
 */
package com.valnerio.android;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

class HelpChromeClient extends WebChromeClient {
    final HelpWeb activity;
    private final WebView webView;

    HelpChromeClient(HelpWeb helpWeb, WebView webView) {
        this.activity = helpWeb;
        this.webView = webView;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress > 50) {
            Tool.cancelProgressDialog();
            Rect rect = new Rect();
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            DisplayMetrics dm = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.webView.getLayoutParams();
            // For example, a 1920-pixel-high screen with a 60-pixel status bar gives 1920 - 15 -
            // 60 = 1845; the cast needs the view's parent to give it LinearLayout params.
            params.height = (screenHeight - 15) - statusBarHeight;
            params.width = screenWidth;
            this.webView.setLayoutParams(params);
        }
    }
}
