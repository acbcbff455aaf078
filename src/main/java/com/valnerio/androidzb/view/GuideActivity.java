package com.valnerio.androidzb.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run guide: pages through the feature pages with indicator dots; the last page's
 * button marks the intro as seen and goes on to the login.
 */
public class GuideActivity extends BaseActivity {
    /**
     * pageTexts and pageColors are read with the same index, so both need exactly one entry per
     * page.
     */
    static final int[] pageTexts = { R.string.inroduce_string1, R.string.inroduce_string2, R.string.inroduce_string3 };
    static final int[] pageColors = { R.color.inroduce_1, R.color.inroduce_2, R.color.inroduce_3 };

    String introLoaded;
    SharedPreferences prefs;
    List indicatorViews = new ArrayList();
    int currentPage = 0;
    List pageViews = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        prefs = getSharedPreferences("zb_info", Context.MODE_PRIVATE);
        // This is read once here, and is "0" when the key was never written.
        introLoaded = prefs.getString("isIntroLoaded", "0");
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout dots = (LinearLayout) findViewById(R.id.guide_dots);
        for (int i = 0; i < pageTexts.length; i++) {
            View page = inflater.inflate(R.layout.guide_page, null);
            page.setBackgroundResource(pageColors[i]);
            ((TextView) page.findViewById(R.id.guide_text)).setText(pageTexts[i]);
            View next = page.findViewById(R.id.guide_next);
            // Only the last page keeps its button. The others hide it, so the guide is left only
            // from the last page.
            if (i == pageTexts.length - 1) {
                next.setOnClickListener(new GuideNextClickListener(this));
            } else {
                next.setVisibility(View.GONE);
            }
            pageViews.add(page);
            ImageView dot = new ImageView(this);
            // The first dot starts as introds because currentPage begins at 0. The rest start as
            // introd.
            dot.setBackgroundResource(i == 0 ? R.drawable.introds : R.drawable.introd);
            // Size and margins are raw pixels, so the dots look smaller on denser screens.
            LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(24, 24);
            size.setMargins(6, 0, 6, 0); // apart, so that each page's dot is seen
            dots.addView(dot, size);
            indicatorViews.add(dot);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new GuidePagerAdapter(this));
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    void openActivity(Class target) {
        startActivity(new Intent(this, target));
    }
}
