/*
 * Once page progress passes 50, closes the progress dialog and sizes the WebView to fill the
 * screen below the toolbar and status bar.
 */
package com.valnerio.android;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

class FankuiWebChromeClient extends WebChromeClient {
	private final WebView webView;
	final FankuiWeb owner;

	FankuiWebChromeClient(FankuiWeb _act, WebView _webView) {
		owner = _act;
		webView = _webView;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		// Runs on every progress update above 50, so the layout is set again each time.
		if (newProgress > 50) {
			Tool.cancelProgressDialog();

			Rect frame = new Rect();
			owner.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top edge of the visible frame is taken as the status bar height.
			int statusBarHeight = frame.top;

			DisplayMetrics dm = new DisplayMetrics();
			owner.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
			// For example, a 1920 px screen with a 96 px toolbar and a 72 px status bar gives 1752
			// px.
			lp.height = screenHeight - owner.toolbar.getHeight() - statusBarHeight;
			lp.width = screenWidth;
			webView.setLayoutParams(lp);
		}
	}
}
