/*
 * Reveals LookMoney's page once loading passes 50 percent. It hides the loading view, shows the
 * content, and resizes the web view to fill the screen below the title bar and status bar.
 */
package com.valnerio.android;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

class ProgressChromeClient extends WebChromeClient {
	final LookMoney activity;
	ProgressChromeClient(LookMoney lookMoney)
	{
		activity=lookMoney;
	}
    public void onProgressChanged(WebView view, int newProgress) 
    {
    	if(newProgress>50)
    	{
    		activity.contentView.setVisibility(View.VISIBLE);
    		activity.loadingView.setVisibility(View.GONE);
    		Rect frame = new Rect();
    		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    		// The top of the visible frame is the status bar height. For example, a 1920 px screen
    		// with a 150 px title bar and a 72 px status bar gives the web view 1698 px.
    		int statusBarHeight = frame.top;
    		DisplayMetrics dm = new DisplayMetrics(); 
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
            int screenWidth = dm.widthPixels; 
            int screenHeight = dm.heightPixels;
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) activity.webView.getLayoutParams();
            params.height=screenHeight-activity.titleBar.getHeight()-statusBarHeight;
            params.width=screenWidth;
            activity.webView.setLayoutParams(params);
            activity.webView.requestFocus();
    	}	
    }	
 }
