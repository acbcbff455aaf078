/*
 * Handles the back button of the ad screen: the web view steps back through its own history first,
 * and only when it cannot go back is the screen closed or the panels switched.
 */
package com.valnerio.android;

import android.view.View;

class AdBackClickListener implements View.OnClickListener
{
	final AlcAdCenter adCenter;

	AdBackClickListener(AlcAdCenter adCenter)
	{
		this.adCenter= adCenter;
	}

	public void onClick(View v) {
		if ((adCenter.webView != null) && (adCenter.webView.canGoBack()))
        {
			adCenter.webView.goBack();
        }
        else
        {
            if (((adCenter.mainView != null) && (adCenter.mainView.isShown())) || ((adCenter.adView != null) && (adCenter.adView.isShown())))
            {
            	adCenter.finish();
            }
            else
            {
            	// Reached when neither mainView nor adView is shown; mainView is made visible and
            	// the ad and loading views are hidden.
            	adCenter.adView.setVisibility(View.GONE);
            	adCenter.mainView.setVisibility(View.VISIBLE);
            	adCenter.loadingView.setVisibility(View.GONE);
            }
        }
	}
}
