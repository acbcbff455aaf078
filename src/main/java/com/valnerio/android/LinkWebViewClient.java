/*
 * Keeps each link clicked in the web view loading inside that same view, and returns true so that
 * no other app handles it.
 */
package com.valnerio.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
	final LookMoney activity;
	LinkWebViewClient(LookMoney lookMoney)
	{
		activity=lookMoney;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		view.requestFocus();
		return true;
	}
}
