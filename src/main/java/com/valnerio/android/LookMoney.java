/*
 * Shows the user's account balance by loading a server page in a WebView. The query string carries
 * the user name, a hashed password, the client version, the platform, a show flag and the sub
 * channel. The URL is logged with the password hash masked. The back key steps through the page's
 * history before closing the screen.
 */
package com.valnerio.android;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.androidzb.config.AppLogger;
import com.valnerio.androidzb.config.AppState;
import com.valnerio.androidzb.view.BaseActivity;

/**
 * 查看帐户余额
 */
public class LookMoney extends BaseActivity {
	/**
	 * "1" when ApplicationBase.initialized is set, in which case the change button is also hidden;
	 * "0" otherwise.
	 */
	private String showFlag; // 作为 isshow 参数传给页面
    private TextView backButton;
    private TextView changeButton;

    WebView webView;
    RelativeLayout loadingView;
    LinearLayout contentView;
    RelativeLayout titleBar;

    private void initViews() {
        backButton = (TextView) findViewById(R.id.look_back);
        changeButton = (TextView) findViewById(R.id.look_change);

        if (ApplicationBase.initialized) {
            changeButton.setVisibility(View.GONE);
            showFlag = "1";
        } else {
            showFlag = "0";
        }

        loadingView = (RelativeLayout) findViewById(R.id.show_load);
        contentView = (LinearLayout) findViewById(R.id.layoutWeb);
        webView = (WebView) findViewById(R.id.webView);
        titleBar = (RelativeLayout) findViewById(R.id.title_layout);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        changeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * initViews must run before loadMoney, since loadPage reads webView and showFlag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.look_money);
        ApplicationBase.instance.addActivity(this);

        initViews();
        bindListeners();
        loadMoney();
    }

    /**
     * 查看帐户余额
     */
    private void loadMoney() {
        String url = Data.getBaseUrl() + "/mini/sys/getuserval.asp";
        // The password is not sent as is: pwd is the MD5 of the user name, a fixed string and the
        // password joined together.
        String userPwd = Tool.md5(Data.userName + "SALT_PLACEHOLDER" + Data.passWord);
        loadPage(url, userPwd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the web page's history; only when there is none does it close the
            // screen. Either way the key is consumed.
            if (webView != null && webView.canGoBack()) {
                try {
                    webView.goBack();
                } catch (Exception ex) {
                }
            } else {
                finish();
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Appends the user name, hashed password, client version, platform, showFlag and
     * AppState.subChannel to path as query parameters, then loads it. Any exception is swallowed,
     * leaving the page unloaded.
     */
    private void loadPage(String path, String pwd) {
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setWebChromeClient(new ProgressChromeClient(this));
            path = path + "?username=" + Data.userName
                    + "&pwd=" + pwd + "&ver=" + Data.clientVersion
                    + "&platform=" + Data.platformName
                    + "&isshow=" + showFlag
                    + "&linkid=" + AppState.subChannel;
            // The log line replaces the pwd pair with *** so the hash is not written out.
            AppLogger.log(logTag, "path ===>" + path.replace("&pwd=" + pwd, "&pwd=***"));
            
            // Overrides the cache mode set above, so the page is always fetched from the network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(path);
            webView.setWebViewClient(new LinkWebViewClient(this));
            
        } catch (Exception e) {

        }
    }
}
