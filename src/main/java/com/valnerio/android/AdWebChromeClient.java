/*
 * Reveals an ad page once its WebView has loaded past half of its progress, working entirely on
 * the owning AlcAdCenter's fields. The progress and error views are hidden and the content view
 * shown, each only if it exists. Then the WebView is resized to fill the screen below the status
 * bar and title bar. webView and titleBar must be non-null here.
 */
package com.valnerio.android;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

class AdWebChromeClient extends WebChromeClient{
	AdWebChromeClient(AlcAdCenter a) {
        owner = a;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress){
       // This runs on every progress callback above 50, so the show/hide and the resize repeat
       // several times per load with the same values.
       if (newProgress > 50) {
    	   //显示
            if (owner.progressView != null) {
            	owner.progressView.setVisibility(View.GONE);
            }
            if(owner.errorView != null){
            	owner.errorView.setVisibility(View.GONE);
            }
            if(owner.contentView != null){
            	owner.contentView.setVisibility(View.VISIBLE);
            }
            Rect frame = new Rect();
            owner.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible display frame is taken as the status bar height. For example,
            // a screen height of 1280, a title bar of 96 and frame.top of 48 give param.height
            // 1136.
            final int statusBarHeight = frame.top;
            DisplayMetrics  dm = new DisplayMetrics();    
            owner.getWindowManager().getDefaultDisplay().getMetrics(dm);    
            int screenWidth = dm.widthPixels;    
            int screenHeight = dm.heightPixels;
            // The cast assumes webView is a direct child of a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) owner.webView.getLayoutParams();
            param.height = screenHeight - owner.titleBar.getHeight() - statusBarHeight;
            param.width = screenWidth;
            owner.webView.setLayoutParams(param);
        }
    }
    
    final AlcAdCenter owner;
}
