package com.valnerio.android;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.valnerio.androidzb.view.BaseActivity;

/**
 * 帮助: the help page; links stay inside the WebView.
 */
public class HelpWeb extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpweb);
		webView = (WebView) findViewById(R.id.help_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new HelpChromeClient(this, webView));
		webView.setWebViewClient(new HelpViewClient(this));
		Tool.showProgressDialog(this, "正在加载,请稍候...", true);
		// Unlike the feedback page, no user name is sent, only version and platform.
		webView.loadUrl(Data.getBaseUrl() + "/mini/help/help.asp?ver=" + Data.clientVersion + "&platform="
				+ Data.platformName);
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first; the activity closes only from the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
