/*
 * Forwards every scroll state change of the ad list to Tool.handleAdListScroll with the owning
 * activity. It ignores the per-frame onScroll calls.
 */
package com.valnerio.android;

import android.widget.AbsListView;

class AdScrollListener implements AbsListView.OnScrollListener {
    final AlcAdCenter adCenter;

    AdScrollListener(final AlcAdCenter activity) {
        adCenter = activity;
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
    }

    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        Tool.handleAdListScroll(adCenter);
    }
}
