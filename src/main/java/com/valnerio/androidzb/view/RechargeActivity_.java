package com.valnerio.androidzb.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerio.android.R;
import com.valnerio.androidzb.custom.CustomSpinner;

/**
 * The launched card-recharge screen: binds the views, and runs init and populateViews as posted
 * runnables (RechargeInitRunnable, RechargeRefreshRunnable).
 */
public final class RechargeActivity_ extends RechargeActivity {
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recharge);
        loadingLayout = findViewById(R.id.recharge_load);
        titleText = (TextView) findViewById(R.id.recharge_title);
        faceSpinner = (CustomSpinner) findViewById(R.id.recharge_spinner);
        cardNumberEdit = (EditText) findViewById(R.id.recharge_cardno);
        cardPasswordEdit = (EditText) findViewById(R.id.recharge_cardpass);
        findViewById(R.id.recharge_back).setOnClickListener(new RechargeClickListener(this));
        findViewById(R.id.recharge_submit).setOnClickListener(new RechargeSubmitClickListener(this));
        findViewById(R.id.recharge_balance).setOnClickListener(new RechargeBalanceClickListener(this));
        init();
    }

    @Override
    void init() {
        // Posting makes init run after onCreate returns. RechargeInitRunnable calls back through
        // runInit.
        handler_.post(new RechargeInitRunnable(this));
    }

    @Override
    void populateViews() {
        // This override also catches the call from RechargeActivity.init, so filling the views is
        // posted once more rather than run at once.
        handler_.post(new RechargeRefreshRunnable(this));
    }

    static void runInit(RechargeActivity_ activity) {
        activity.initNow();
    }

    static void runPopulate(RechargeActivity_ activity) {
        activity.populateNow();
    }

    private void initNow() {
        // This uses super because init here only posts and would never run the real work.
        super.init();
    }

    private void populateNow() {
        // This uses super because populateViews here only posts and would loop.
        super.populateViews();
    }
}
