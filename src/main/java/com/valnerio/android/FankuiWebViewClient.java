/*
 * Loads each requested URL in the same WebView; returning true keeps the system from handling it.
 */
package com.valnerio.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FankuiWebViewClient extends WebViewClient {
	final FankuiWeb owner;

	FankuiWebViewClient(FankuiWeb _act) {
		owner = _act;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
