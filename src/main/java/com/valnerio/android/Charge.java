package com.valnerio.android;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TableLayout;

import com.valnerio.androidzb.config.AppState;
import com.valnerio.androidzb.config.AppUtils;
import com.valnerio.androidzb.config.HttpRequester;
import com.valnerio.androidzb.custom.MoreItemRow;
import com.valnerio.androidzb.model.ChargeData;
import com.valnerio.androidzb.view.BaseActivity;

/**
 * 充值 (tab 3 of DesktopUI): the pay channels of the pay list as rows, and the pay notice page.
 */
public class Charge extends BaseActivity {
	/** The last pay list fetched; FaceValue and Recharge read their channel from it. */
	public static ChargeData chargeInfo;

	View loadLayout;
	View contentLayout;
	TableLayout channelTable;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.charge);
		loadLayout = findViewById(R.id.charge_load);
		contentLayout = findViewById(R.id.charge_content);
		channelTable = (TableLayout) findViewById(R.id.charge_table);
		webView = (WebView) findViewById(R.id.charge_web);
		findViewById(R.id.charge_refresh).setOnClickListener(new ChargeClickListener(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ChargeWebChromeClient(this, webView));
		webView.setWebViewClient(new ChargeWebViewClient(this));
		// The notice page loads whether or not the pay list is cached.
		webView.loadUrl(Data.getBaseUrl() + "/mini/pay/paynotice.asp?username=" + Data.userName
				+ "&ver=" + Data.clientVersion + "&platform=" + Data.platformName);

		// A list cached from an earlier visit is shown at once; only the refresh button fetches
		// again.
		if (chargeInfo != null) {
			refreshCharge();
		} else {
			requestChargeList();
		}
	}

	/** 0 shows the loading view, 1 the channels and the page. */
	static void setLoadingState(Charge charge, int state) {
		charge.loadLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		charge.contentLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
	}

	private void requestChargeList() {
		// Shared flag: while any request is out, this does nothing and the view stays as it is.
		// Nothing here clears it.
		if (AppState.requestInFlight) {
			return;
		}
		AppState.requestInFlight = true;
		setLoadingState(this, 0);
		new HttpRequester(this).fetchParsed(AppUtils.buildQueryUrl(), new ChargeResultCallbackImpl(this));
	}

	/** One row per channel of chargeInfo; the row's tag is the channel index. */
	void refreshCharge() {
		// Cleared first, so repeated refreshes do not stack rows.
		channelTable.removeAllViews();
		for (int i = 0; i < chargeInfo.channels.size(); i++) {
			ChargeData.Channel channel = (ChargeData.Channel) chargeInfo.channels.get(i);
			MoreItemRow row = new MoreItemRow(this, channel.name, R.drawable.more_list_item_css);
			// The tag is the index as text, so ChargeChannelClickListener can find the channel in
			// chargeInfo.
			row.setTag(String.valueOf(i));
			row.setRowListener(new ChargeChannelClickListener(this));
			channelTable.addView(row);
		}
		setLoadingState(this, 1);
	}

	/** The refresh button fetches the pay list again. */
	void onChargeClick() {
		requestChargeList();
	}
}
