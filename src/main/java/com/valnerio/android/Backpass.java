package com.valnerio.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valnerio.androidzb.view.BaseActivity;

/**
 * 找回密码: the account and its verified bound phone; the server sends the password to that phone
 * (reply: BackpassHandler 1, OK on success returns to Alc).
 */
public class Backpass extends BaseActivity {
    EditText accountInput;
    EditText phoneInput;
    Data data;
    Handler handler = new BackpassHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backpass);
        // Registered so ApplicationBase.exit() closes this screen too.
        ApplicationBase.getInstance().addActivity(this);
        data = new Data();
        accountInput = (EditText) findViewById(R.id.backpass_account);
        phoneInput = (EditText) findViewById(R.id.backpass_phone);
        // Prefilled with the last saved login name; empty when none was saved.
        accountInput.setText(getSharedPreferences("zb_info", MODE_PRIVATE).getString("userName", ""));
        findViewById(R.id.backpass_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.backpass_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    void submit() {
        String account = accountInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // Checked in this order and only the first problem is shown; no request starts until all
        // pass.
        if (account.length() == 0) {
            Tool.showOkDialog(this, "请输入您的账号.", null);
        } else if (phone.length() == 0) {
            Tool.showOkDialog(this, "请输入您绑定的手机号码.", null);
        } else if (!Data.isNetworkConnected(this)) {
            Tool.showNetworkSettingsDialog(this);
        } else {
            Tool.showProgressDialog(this, "正在提交,请稍候...", true);
            data.isRawReply = false;
            // Request 1 is the one BackpassHandler answers.
            data.startRequest(this, handler, "/NewInface/Zb/backpassm.asp?username="
                    + data.urlEncode(account) + "&mobile=" + phone, 1);
        }
    }
}
