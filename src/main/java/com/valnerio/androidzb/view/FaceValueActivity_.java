package com.valnerio.androidzb.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.android.R;

/**
 * The launched face-value screen: binds the views, and runs init and refresh as posted runnables
 * (FaceValueInitRunnable, FaceValueRefreshRunnable).
 */
public final class FaceValueActivity_ extends FaceValueActivity {
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facevalue);
        loadingLayout = findViewById(R.id.facevalue_load);
        faceList = (LinearLayout) findViewById(R.id.facevalue_list);
        titleText = (TextView) findViewById(R.id.facevalue_title);
        findViewById(R.id.facevalue_back).setOnClickListener(new FaceValueClickListener(this));
        findViewById(R.id.facevalue_balance).setOnClickListener(new FaceValueBalanceClickListener(this));
        init();
    }

    @Override
    void init() {
        // Posting makes the real init run after onCreate returns, on the main thread.
        // FaceValueInitRunnable comes back through runInit.
        handler_.post(new FaceValueInitRunnable(this));
    }

    @Override
    void refresh() {
        handler_.post(new FaceValueRefreshRunnable(this));
    }

    static void runInit(FaceValueActivity_ activity) {
        activity.initNow();
    }

    static void runRefresh(FaceValueActivity_ activity) {
        activity.refreshNow();
    }

    private void initNow() {
        // This calls super.init rather than init. init is overridden here to post, so calling it
        // would only post again and never run.
        super.init();
    }

    private void refreshNow() {
        super.refresh();
    }
}
