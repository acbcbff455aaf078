package com.valnerio.android;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公告中心: the notices kept in AdStore (the one just received, from the extras adtime, adid,
 * adstate, adtitle, adcon, adurl, is stored first); long-press a notice to read it in the WebView
 * or delete it.
 */
public class AlcAdCenter extends BaseActivity {
	/** Row keys in AdStore's column order: time, id, status, title, content, url. */
	static final String[] AD_KEYS = { "adtime", "adid", "adstate", "adtitle", "adcon", "adurl" };

	/**
	 * Rows are HashMaps keyed by AD_KEYS; row i sits at list position i + 1 because of the header.
	 */
	ArrayList adList = new ArrayList();
	HashMap<String, String> adItem;
	/** The notice passed in, in AD_KEYS order. */
	String adTime, adId, adState, adTitle, adContent, adUrl;
	AdStore adStore;
	AdListAdapter adapter;
	ListView adListView;
	View loadingView, contentView, mainView, adView, progressView, errorView, emptyLayout, actionView, titleBar;
	TextView tipText;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alcadcenter);
		adTime = getIntent().getStringExtra(AD_KEYS[0]);
		adId = getIntent().getStringExtra(AD_KEYS[1]);
		adState = getIntent().getStringExtra(AD_KEYS[2]);
		adTitle = getIntent().getStringExtra(AD_KEYS[3]);
		adContent = getIntent().getStringExtra(AD_KEYS[4]);
		adUrl = getIntent().getStringExtra(AD_KEYS[5]);

		titleBar = findViewById(R.id.ad_title_bar);
		mainView = findViewById(R.id.ad_main);
		loadingView = findViewById(R.id.ad_loading);
		contentView = findViewById(R.id.ad_content);
		adListView = (ListView) findViewById(R.id.ad_list);
		emptyLayout = findViewById(R.id.ad_empty);
		tipText = (TextView) findViewById(R.id.ad_tip);
		adView = findViewById(R.id.ad_view);
		webView = (WebView) findViewById(R.id.ad_web);
		progressView = findViewById(R.id.ad_progress);
		errorView = findViewById(R.id.ad_error);
		findViewById(R.id.ad_back).setOnClickListener(new AdBackClickListener(this));

		// The hint header makes list positions count from 1, as AdResultCallback expects.
		actionView = getLayoutInflater().inflate(R.layout.adcenter_header, adListView, false);
		// Added before setAdapter, which older Android versions require; the false keeps the
		// header unselectable.
		adListView.addHeaderView(actionView, null, false);
		adapter = new AdListAdapter(this, this, adList, R.layout.adcenter_item,
				new String[] { AD_KEYS[1], AD_KEYS[0], AD_KEYS[2], AD_KEYS[3], AD_KEYS[5], AD_KEYS[4] },
				new int[] { R.id.adid, R.id.adtime, R.id.adstate, R.id.adtitle, R.id.adurl, R.id.adread, R.id.adcon });
		adListView.setAdapter(adapter);
		adListView.setEmptyView(emptyLayout);
		adListView.setOnItemLongClickListener(new AdLongClickListener(this));
		adListView.setOnScrollListener(new AdScrollListener(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setWebViewClient(new PayWebViewClient(this));

		adStore = new AdStore();
		// Opened and given its handler before loadAllAds, so the loaded rows reach AdListHandler.
		adStore.openDatabase(this);
		adStore.setHandler(new AdListHandler(this), 3);
		adStore.loadAllAds();
	}

	void refreshAds() {
		adapter.notifyDataSetChanged();
	}

	/** Long-press menu of a notice: read it or delete it (AdActionCallback). */
	void onAdLongClick(View view, String id, String url, int position) {
		Tool.showListDialog(this, "公告", new String[] { "查看公告", "删除公告" },
				new AdActionCallback(this, id, url, position), true);
	}

	/** Opens the notice page (relative addresses are under /NewInface/Zb/, like newsm.asp) and marks it read. */
	void showAdDetail(String id, String url, int position) {
		// The list is hidden, not destroyed, so going back shows it as it was.
		mainView.setVisibility(View.GONE);
		adView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = Data.getBaseUrl() + "/NewInface/Zb/" + url;
		}
		webView.loadUrl(url);
		// The row is marked read only after the store update succeeds, and only for a position
		// inside the list; position 1 is adList index 0.
		if (adStore.updateAdStatus(id, "1") && position > 0 && position <= adList.size()) {
			((HashMap) adList.get(position - 1)).put(AD_KEYS[2], "1");
			refreshAds();
		}
	}
}
