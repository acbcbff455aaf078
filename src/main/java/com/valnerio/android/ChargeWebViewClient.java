/*
 * Logs web load errors and shows the bundled error page instead. It also passes every link through
 * a network check before loading it.
 */
package com.valnerio.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ChargeWebViewClient extends WebViewClient {
	final Charge owner;

	ChargeWebViewClient(Charge owner) {
		this.owner = owner;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Data.writeLogFile("=charge=errorCode=" + errorCode);
		if (view != null) {
			try {
				view.loadUrl("file:///android_asset/error.html");
			} catch (Exception e) {
				e.printStackTrace();
				Tool.logError("==onReceivedError=e==" + e.getMessage());
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// With no network, the settings dialog opens and the URL is dropped. Returning true means
		// the web view never loads links by itself, only through the loadUrl call here.
		if (!Data.isNetworkConnected(this.owner)) {
			Tool.showNetworkSettingsDialog(this.owner);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
