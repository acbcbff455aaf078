/*
 * Loads every followed link inside the same WebView and returns true, so no other app is asked to
 * open it.
 */
package com.valnerio.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpViewClient extends WebViewClient {
    final HelpWeb activity;

    HelpViewClient(HelpWeb helpWeb) {
        this.activity = helpWeb;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
