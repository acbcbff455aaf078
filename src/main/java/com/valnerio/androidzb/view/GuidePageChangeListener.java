/*
 * Keeps the guide's page indicators in step with the ViewPager: on each page selection it records
 * the page as current and gives the indicator at the selected position the introds drawable and
 * every other one introd. Scroll callbacks are ignored.
 */
package com.valnerio.androidzb.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valnerio.android.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final GuideActivity activity;

    GuidePageChangeListener(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {

        for (int i = 0; i < this.activity.indicatorViews.size(); i++) {
            int drawable = position == i ? R.drawable.introds
                    : R.drawable.introd;
            this.activity.currentPage = position;
            ((ImageView) this.activity.indicatorViews.get(i)).setBackgroundResource(drawable);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
