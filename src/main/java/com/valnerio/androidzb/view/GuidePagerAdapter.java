package com.valnerio.androidzb.view;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.x;
import android.view.View;

/**
 * Pager adapter that serves the guide's prebuilt page views by position.
 */
class GuidePagerAdapter extends x {
    private final GuideActivity activity;

    @Override
    public int a() {
        // A null or empty page list gives a count of zero.
        return activity.pageViews != null && activity.pageViews.size() >= 1 ? activity.pageViews.size() : 0;
    }

    @Override
    public int a(Object object) {
        return super.a(object);
    }

    /**
     * Adds the page at position to the pager and returns that same view as the page key.
     */
    @Override
    public Object a(View view, int position) {
        ((ViewPager) view).addView((View) this.activity.pageViews.get(position));

        return this.activity.pageViews.get(position);
    }

    GuidePagerAdapter(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View view) {
    }

    /**
     * Removes the page view at the given position from the pager.
     */
    @Override
    public void a(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) this.activity.pageViews.get(position));
    }

    @Override
    public boolean a(View arg0, Object arg1) {
        // Matches a view to its key by identity, which works because the key returned for each
        // page is the view itself.
        return arg0 == arg1;
    }

    @Override
    public Parcelable b() {
        // No adapter state is saved, so nothing is restored either.
        return null;
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void b(View view) {
    }

}
