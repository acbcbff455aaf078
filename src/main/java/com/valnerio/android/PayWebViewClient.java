/*
 * WebView client for the AlcAdCenter screen. A load error swaps in a bundled error page. A link to
 * the native pay address closes the screen and sends a page broadcast, and any other link loads in
 * the same WebView.
 */
package com.valnerio.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// 拦截支付地址，关闭页面并交给应用处理
class PayWebViewClient extends WebViewClient {

    final AlcAdCenter center;

    PayWebViewClient(AlcAdCenter center) {
        this.center = center;
    }

    //当发生错误时，跳转本地错误处理页面
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        if (view != null) {
            try {
                view.loadUrl("file:///android_asset/error.html");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //当URL为支付地址时关闭页面，否则在当前WebView中加载
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println(" url " + url);
        // This is a substring match, so any URL that contains the pay address takes this branch,
        // whatever comes after it.
        if (url.indexOf("http://mobile.example/native_pay") > -1) {
            center.finish();
            Tool.sendPageBroadcast(center, 3);
        } else {
            view.loadUrl(url);
        }
        view.requestFocus();
        // Returning true tells the WebView that the client handled the URL itself, so non-pay
        // links are loaded only through the loadUrl call above.
        return true;
    }
}
