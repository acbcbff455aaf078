/*
 * When page loading passes 50 percent, sets the owner's loading state to 1. It also sizes the web
 * view to the full screen width and to the height left after the status bar and, if present, the
 * desktop bottom bar.
 */
package com.valnerio.android;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

class ChargeWebChromeClient extends WebChromeClient {
	final Charge owner;
	private final WebView webView;

	ChargeWebChromeClient(Charge owner, WebView webView) {
		this.owner = owner;
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// This runs on every progress callback above 50, so the layout is recomputed on each one
		// until loading finishes.
		if (newProgress > 50) {
			Charge.setLoadingState(this.owner, 1);
			Rect rect = new Rect();
			this.owner.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			// The top edge of the visible frame is used as the status bar height.
			int statusBarHeight = rect.top;
			DisplayMetrics metrics = new DisplayMetrics();
			this.owner.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.webView
					.getLayoutParams();
			// Example: a 1920-pixel screen with a 150-pixel bottom bar and a 60-pixel status bar
			// gives a height of 1710; without the bar it gives 1860.
			if (DesktopUI.instance != null
					&& DesktopUI.instance.bottomBar != null) {
				layoutParams.height = screenHeight
						- DesktopUI.instance.bottomBar.getHeight()
						- statusBarHeight;
			} else {
				layoutParams.height = screenHeight - statusBarHeight;
			}
			layoutParams.width = screenWidth;
			this.webView.setLayoutParams(layoutParams);
		}
	}
}
