/*
 * Pager adapter that shows the guide activity's page view list, adding a page's view to the pager
 * when it is instantiated and removing it when destroyed. Each page's key object is its view
 * itself, so isViewFromObject is an identity check. No state is saved or restored.
 */
package com.valnerio.androidzb.view;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
    private final GuideActivity activity;

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return activity.pageViews != null && activity.pageViews.size() >= 1 ? activity.pageViews.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) this.activity.pageViews.get(position));

        // Returning the view as the key is what lets isViewFromObject match it.
        return this.activity.pageViews.get(position);
    }

    GuidePagerAdapter(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) this.activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void finishUpdate(View view) {
    }

}
