/*
 * Scroll listener that ignores scroll positions and reacts only to state changes. Each change
 * hides topTipView, bottomTipView and scrollTipView, puts DesktopUI.bottomBar in mode 1 if it
 * exists, and clears DesktopUI.menuShown.
 */
package com.valnerio.android;

import android.view.View;
import android.widget.AbsListView;

class SearchHideOnScrollListener implements AbsListView.OnScrollListener {

    final NewDial dial;

    SearchHideOnScrollListener(NewDial dial) {
        this.dial = dial;
    }

    @Override
    public void onScroll(AbsListView list, int first, int visible, int total) {
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int scrollState) {
        // An exception from a missing view is logged, and the steps after it are skipped.
        try {
            dial.topTipView.setVisibility(View.GONE);
            dial.bottomTipView.setVisibility(View.GONE);
            dial.scrollTipView.setVisibility(View.GONE);

            if (DesktopUI.bottomBar != null) {
                DesktopUI.bottomBar.setMode(1);
            }

            DesktopUI.menuShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
