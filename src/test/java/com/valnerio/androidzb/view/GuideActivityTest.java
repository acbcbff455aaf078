package com.valnerio.androidzb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valnerio.android.Alc;
import com.valnerio.android.Data;
import com.valnerio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide: its pages and dots, and its last button. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void guidePagesThroughAndItsLastButtonOpensTheLogin() {
        // Data.userName is static and stays set between tests, so it is cleared first.
        Data.userName = "";
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Three pages, numbered 0 to 2; page 2 is the last one and holds the next button.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(2, guide.currentPage);
        // The current page's dot uses introds and every other dot uses introd.
        assertEquals(R.drawable.introds, shadowOf(((View) guide.indicatorViews.get(2)).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.introd, shadowOf(((View) guide.indicatorViews.get(0)).getBackground()).getCreatedFromResId());
        ((View) guide.pageViews.get(2)).findViewById(R.id.guide_next).performClick();
        // isIntroLoaded = "1" in the zb_info preferences records that the guide has been seen.
        assertEquals("1", guide.getSharedPreferences("zb_info", 0).getString("isIntroLoaded", ""));
        assertEquals(Alc.class, shadowOf(shadowOf(guide).getNextStartedActivity()).getIntentClass());
        assertTrue(guide.isFinishing());
    }
}
