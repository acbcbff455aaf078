package com.valnerio.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.valnerio.androidzb.config.AppLogger;
import com.valnerio.androidzb.view.BaseActivity;

/**
 * 分享/邀请: the share page in a WebView. Its ailiao:// links are handled by ShareWebViewClient
 * (invite, againinvite, copypast, targeturl).
 */
public class AlcShare extends BaseActivity {
	/** Sends the invitation SMS again (againinvite). */
	static SmsSender smsHelper;

	WebView webView;
	View loadingView;
	/** True once the page has passed 70%. */
	boolean pageLoaded;
	/** The number an againinvite link asks to send the invitation to. */
	String inviteNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alcshare);
		// One sender for the whole process, kept across screens; each onCreate registers this
		// screen and onDestroy unregisters it, so the two must stay paired.
		if (smsHelper == null) {
			smsHelper = new SmsSender();
		}
		smsHelper.register(this);
		loadingView = findViewById(R.id.share_load);
		webView = (WebView) findViewById(R.id.share_web);
		findViewById(R.id.share_back).setOnClickListener(new ShareBackClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ShareWebChromeClient(this));
		webView.setWebViewClient(new ShareWebViewClient(this));
		openUri(Uri.parse(Data.getBaseUrl() + "/share/share.asp?username=" + Data.userName + "&ver="
				+ Data.clientVersion + "&platform=" + Data.platformName), false);
	}

	@Override
	protected void onDestroy() {
		smsHelper.unregister(this);
		super.onDestroy();
	}

	/** 0 shows the loading view, 1 hides it. */
	void updateLoadingState(int state) {
		loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
	}

	void handleLoadedUri(Uri uri) {
		AppLogger.log(logTag, "loaded " + uri);
	}

	void copyToClipboard(String text) {
		// The toast appears only when the copy reports success.
		if (Tool.copyToClipboard(text)) {
			Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		}
	}

	/** Loads the address in the page, or in the phone's browser when external. */
	void openUri(Uri uri, boolean external) {
		if (external) {
			// Leaves the app; throws ActivityNotFoundException when nothing can open the address.
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else {
			// Reset before every in-page load so the 70% mark is tracked afresh.
			pageLoaded = false;
			updateLoadingState(0);
			webView.loadUrl(uri.toString());
		}
	}
}
