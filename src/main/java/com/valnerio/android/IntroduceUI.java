/*
 * Shows a seven-page horizontally scrolling introduction and snaps it to whole pages when a drag
 * ends. snapToPage reads the scroll offset and currentPage to pick a target page. startScroll then
 * animates toward it with a Timer-driven ScrollTask, while setPageIndicator updates the page dots
 * and the left and right arrows. The texts are coloured per page by setIntroText. Leaving through
 * openNextScreen stores a flag in shared preferences that marks the intro as seen, then opens the
 * screen chosen by the static nextTarget. The back key leads there too, unless the "firstLogin"
 * extra is "one".
 */
package com.valnerio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

import java.util.Timer;

/**
 * 系统介绍界面
 */
public class IntroduceUI extends BaseActivity {
    /**
     * Holds the "firstLogin" intent extra; when it equals "one" the back key is swallowed. A
     * missing extra leaves it null, which behaves like any other value that is not "one".
     */
    private String firstLoginFlag = "";
    /**
     * Static, so it must be set before this screen starts. Values 0 and 1 pick the first closing
     * text on page 7 and lead to Alc or Reg; other values pick the second text and mostly open the
     * desktop, see openNextScreen.
     */
    public static int nextTarget;

    HorizontalScrollView scrollView;
    LinearLayout contentLayout;
    /**
     * currentPage is 1-based (1..pageCount) while scroll offsets are 0-based, so page n starts at
     * (n - 1) * Data.screenWidth.
     */
    int pageCount = 7;
    int currentPage = 1;
    /**
     * Evaluated when the activity object is built, so Data.screenWidth must already hold the real
     * width; with 720 this is 5040.
     */
    int contentWidth = Data.screenWidth * pageCount;

    GestureDetector gestureDetector;
    /**
     * At most one timer animates at a time; startScroll cancels and replaces it.
     */
    Timer scrollTimer = null;
    ScrollTask scrollTask = null;
    Handler handler = new ScrollHandler(this);

    /**
     * Picks the target from the raw offset and the page the drag started on. Offsets below 1 go to
     * page 1 and offsets at or past the last page start go to page 7. Otherwise a partial offset
     * moves one page forward, unless the view was dragged back into the previous page. Example
     * with width 720 and currentPage 2: offset 900 gives page 1, remainder 180, so it scrolls to
     * 1440 and currentPage becomes 3; offset 500 gives page 0, which equals currentPage - 2, so it
     * scrolls to 0 and currentPage becomes 1.
     */
    public void snapToPage() {
        int mScrollX = scrollView.getScrollX();
        // Dims the old page's dot before currentPage changes; the new one is lit at the end.
        setPageIndicator(currentPage, false);
        if (mScrollX < 1) {
            this.startScroll(mScrollX, 0);
            currentPage = 1;

        } else if (mScrollX > contentWidth - Data.screenWidth
                || mScrollX == contentWidth - Data.screenWidth) {

            // Clamps to the start of the last page, (pageCount - 1) * width, e.g. 4320 for width
            // 720.
            this.startScroll(mScrollX, (contentWidth - Data.screenWidth));
            currentPage = pageCount;

        } else {
            int page = mScrollX / Data.screenWidth;
            int cutW = mScrollX % Data.screenWidth;

            // The remainder is zero here only when the offset sits exactly on a page start, since
            // offsets below 1 were handled above.
            if (cutW <= 0) {
                // Already resting on the current page, so the scroll goes from x to x; any other
                // exact boundary is treated as one page back.
                if (page + 1 == currentPage) {
                    this.startScroll(mScrollX, page * Data.screenWidth);

                } else {
                    this.startScroll(mScrollX, page * Data.screenWidth);
                    currentPage--;
                }
            } else {
                // The offset lies inside the page before the current one, meaning the user dragged
                // backwards.
                if (page == currentPage - 2) {
                    if (cutW >= 0) {
                        this.startScroll(mScrollX, (currentPage - 2)
                                * Data.screenWidth);
                        currentPage--;
                    } else {
                        this.startScroll(mScrollX, (currentPage - 1)
                                * Data.screenWidth);
                    }

                } else {
                    // Any other partial offset rounds up to the next page start.
                    page++;
                    this.startScroll(mScrollX, page * Data.screenWidth);
                    currentPage++;

                    // If the counter has run more than two ahead of the target index, it is reset
                    // to that index.
                    if (currentPage - page > 2) {
                        currentPage = page;
                    }
                }
            }
        }
        setPageIndicator(currentPage, true);
    }

    /**
     * Page 1 hides the left arrow and page 7 hides the right; pages between show both. The dot
     * uses introds when on and introd when off. A page outside 1..7 shows both arrows and changes
     * no dot. The 7 here is fixed and does not follow pageCount.
     */
    private void setPageIndicator(int page, boolean on) {
        int resId = R.drawable.introds;

        if (page == 1) {
            findViewById(R.id.introduce_page_left).setVisibility(View.INVISIBLE);
            findViewById(R.id.introduce_page_right).setVisibility(View.VISIBLE);

        } else if (page == 7) {
            findViewById(R.id.introduce_page_left).setVisibility(View.VISIBLE);
            findViewById(R.id.introduce_page_right).setVisibility(View.INVISIBLE);

        } else {
            findViewById(R.id.introduce_page_left).setVisibility(View.VISIBLE);
            findViewById(R.id.introduce_page_right).setVisibility(View.VISIBLE);
        }

        switch (page) {
        case 1:
            findViewById(R.id.introduce_page_1).setBackgroundResource(on ? resId : R.drawable.introd);
            break;
        case 2:
            findViewById(R.id.introduce_page_2).setBackgroundResource(on ? resId : R.drawable.introd);

            break;

        case 3:
            findViewById(R.id.introduce_page_3).setBackgroundResource(on ? resId : R.drawable.introd);
            break;
        case 4:
            findViewById(R.id.introduce_page_4).setBackgroundResource(on ? resId : R.drawable.introd);

            break;
        case 5:
            findViewById(R.id.introduce_page_5).setBackgroundResource(on ? resId : R.drawable.introd);
            break;
        case 6:
            findViewById(R.id.introduce_page_6).setBackgroundResource(on ? resId : R.drawable.introd);

            break;
        case 7:
            findViewById(R.id.introduce_page_7).setBackgroundResource(on ? resId : R.drawable.introd);

            break;

        default:

            break;
        }
    }

    private void startScroll(int startX, int endX) {

        // Cancelling the old timer first keeps two ScrollTasks from moving the same view toward
        // different targets.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }

        scrollTask = new ScrollTask(this);
        scrollTask.setScrollTarget(startX, endX);
        scrollTimer = new Timer();
        // The task first runs after 2 ms and then every 1 ms, on the Timer's own background
        // thread.
        scrollTimer.schedule(scrollTask, 2, 1);
    }

    public void setViewFullWidth(View view) {
        // The cast requires the view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) view.getLayoutParams();
        l1.width = Data.screenWidth;
        view.setLayoutParams(l1);
    }

    /**
     * Runs from onResume, after setContentView in onCreate. The content is sized to seven screens
     * and the scroll view to one, so each page fills the viewport exactly.
     */
    private void initViews() {
        scrollView = (HorizontalScrollView) findViewById(R.id.introduce_page_scroll);
        contentLayout = (LinearLayout) findViewById(R.id.introduce_pgae_content);

        // This cast holds because HorizontalScrollView is a FrameLayout; likewise the scroll view
        // below must sit inside a RelativeLayout.
        FrameLayout.LayoutParams l1 = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        l1.width = contentWidth;
        contentLayout.setLayoutParams(l1);

        RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        l2.width = Data.screenWidth;
        l2.height = Data.screenHeight;
        scrollView.setLayoutParams(l2);

        // Touches on the scroll view go to this listener, which drives the paging.
        scrollView.setOnTouchListener(new IntroTouchListener(this));

        // Each page panel is made exactly one screen wide so page starts line up with the offsets
        // snapToPage computes.
        setViewFullWidth(findViewById(R.id.intorduce_r1));
        setViewFullWidth(findViewById(R.id.intorduce_r2));
        setViewFullWidth(findViewById(R.id.intorduce_r3));
        setViewFullWidth(findViewById(R.id.intorduce_r4));
        setViewFullWidth(findViewById(R.id.intorduce_r5));
        setViewFullWidth(findViewById(R.id.intorduce_r6));
        setViewFullWidth(findViewById(R.id.intorduce_r7));

        setIntroText((TextView) findViewById(R.id.introduce_text1), 1);
        setIntroText((TextView) findViewById(R.id.introduce_text2), 2);
        setIntroText((TextView) findViewById(R.id.introduce_text3), 3);
        setIntroText((TextView) findViewById(R.id.introduce_text4), 4);
        setIntroText((TextView) findViewById(R.id.introduce_text5), 5);
        setIntroText((TextView) findViewById(R.id.introduce_text6), 6);
        setIntroText((TextView) findViewById(R.id.introduce_text7), 7);
        ((Button) findViewById(R.id.introduce_text7)).setOnTouchListener(new IntroUpTouchListener(this));

        scrollView.setLongClickable(true);
    }

    /**
     * Colours parts of a page's text with ForegroundColorSpans: characters before startIndex in
     * white, [startIndex, endIndex) in the page colour and the tail after endIndex in white.
     * endIndex defaults to 3, so page 6 colours only its first three characters. Page 1, with
     * endIndex 4, colours characters 0 to 3 and whitens the rest. Pages 2 and 3 colour their last
     * two characters and whiten everything before. The string must be at least endIndex long or
     * setSpan throws.
     */
    public void setIntroText(TextView view, int type) {
        String text = "";
        int endIndex = 3;
        int accentStart = 0;
        int accentEnd = 0;

        int startIndex = 0;
        int winColor = 0;

        switch (type) {
            case 1:
                text = Tool.getResString(R.string.inroduce_string1);
                winColor = Tool.getResColor(R.color.inroduce_1);
                endIndex = 4;
                break;
            case 2:
                text = Tool.getResString(R.string.inroduce_string2);
                winColor = Tool.getResColor(R.color.inroduce_2);
                endIndex = text.length();
                startIndex = endIndex - 2;
                break;
            case 3:
                text = Tool.getResString(R.string.inroduce_string3);
                winColor = Tool.getResColor(R.color.inroduce_3);
                endIndex = text.length();
                startIndex = endIndex - 2;
                break;
            case 4:
                text = Tool.getResString(R.string.inroduce_string4);
                winColor = Tool.getResColor(R.color.inroduce_4);
                // Page 4 colours [0, 3) white, [3, 4) in its own colour and [5, 6) in a fixed
                // orange; its tail gets no white span.
                accentStart = 5;
                accentEnd = 6;
                endIndex = 4;
                startIndex = 3;
                break;
            case 5:
                text = Tool.getResString(R.string.inroduce_string5);
                winColor = Tool.getResColor(R.color.inroduce_5);
                endIndex = 4;
                break;
            case 6:
                text = Tool.getResString(R.string.inroduce_string6);
                winColor = Tool.getResColor(R.color.inroduce_6);
                break;
            case 7:
                // Values 0 and 1 share the first closing text; every other value uses the second.
                if (nextTarget == 0 || nextTarget == 1) {
                    text = Tool.getResString(R.string.inroduce_string7);
                } else {
                    text = Tool.getResString(R.string.inroduce_string72);
                }
                winColor = Tool.getResColor(R.color.inroduce_7);
                endIndex = text.length();
                break;
            default:
                endIndex = 0;
                break;
        }

        SpannableString spnnable = new SpannableString(text);
        if (startIndex > 0) {
            spnnable.setSpan(new ForegroundColorSpan(Tool.getResColor(R.color.whitebg)), 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spnnable.setSpan(new ForegroundColorSpan(winColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (type == 4) {
            spnnable.setSpan(new ForegroundColorSpan(0xfff7941c), accentStart, accentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Skips the tail span when the coloured range already reaches the end, as on pages 2,
            // 3 and 7.
            if (endIndex != text.length()) {
                spnnable.setSpan(new ForegroundColorSpan(Tool.getResColor(R.color.whitebg)),
                        endIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        view.setText(spnnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform throws if a window feature is requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent.
            firstLoginFlag = getIntent().getStringExtra("firstLogin");
        }

        // Created before the layout is set; the views themselves are looked up later, in onResume.
        gestureDetector = new GestureDetector(new IntroGestureListener(this));

        this.setContentView(R.layout.introduce);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are sized and listeners attached again on every resume, not only on first start.
        initViews();

    }

    /**
     * Marks the intro as seen, then starts the screen chosen by nextTarget. Targets 0, 1 and 7
     * start Alc, Reg or DialQQList and finish this one. Targets 2 to 6 and 8 open the desktop with
     * a mapped index, e.g. 4 opens index 5, and any other value opens index 0.
     */
    final void openNextScreen() {
        markIntroLoaded();

        switch (nextTarget) {
            case 0:
                Tool.startActivityAndFinish(this, Alc.class);
                break;
            case 1:
                Tool.startActivityAndFinish(this, Reg.class);
                break;
            case 2:
                Tool.openDesktop(this, 0);
                break;
            case 3:
                Tool.openDesktop(this, 1);
                break;
            case 4:
                Tool.openDesktop(this, 5);
                break;
            case 5:
                Tool.openDesktop(this, 3);
                break;
            case 6:
                Tool.openDesktop(this, 4);
                break;
            case 7:
                Tool.startActivityAndFinish(this, DialQQList.class);
                break;
            case 8:
                Tool.openDesktop(this, 2);
                break;
            default:
                Tool.openDesktop(this, 0);
                break;
        }
    }

    /**
     * 标记介绍页已显示过
     */
    private void markIntroLoaded() {
        SharedPreferences.Editor editor = getSharedPreferences("zb_info", Context.MODE_PRIVATE).edit();
        editor.putString("isIntroLoaded", "1");
        // commit() writes synchronously, so the flag is stored before the next screen starts.
        editor.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With firstLoginFlag "one" it does nothing; otherwise this
        // screen finishes and the next screen opens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"one".equals(firstLoginFlag)) {
                this.finish();
                openNextScreen();
                System.gc();
                return true;
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
