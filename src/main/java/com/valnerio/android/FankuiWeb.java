package com.valnerio.android;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.valnerio.androidzb.view.BaseActivity;

/**
 * 意见反馈: the feedback page; links stay inside the WebView.
 */
public class FankuiWeb extends BaseActivity {
	View toolbar;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fankuiweb);
		toolbar = findViewById(R.id.fankui_toolbar);
		webView = (WebView) findViewById(R.id.fankui_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new FankuiWebChromeClient(this, webView));
		webView.setWebViewClient(new FankuiWebViewClient(this));
		Tool.showProgressDialog(this, "正在加载,请稍候...", true);
		// User name, version and platform go in the query string so the page knows the sender.
		webView.loadUrl(Data.getBaseUrl() + "/mini/fankui/fankui.asp?username=" + Data.userName + "&ver="
				+ Data.clientVersion + "&platform=" + Data.platformName);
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
