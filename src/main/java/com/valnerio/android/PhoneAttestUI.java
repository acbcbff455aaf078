package com.valnerio.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valnerio.androidzb.view.BaseActivity;

/**
 * 手机号码认证: asks the server for a code sent to the phone, then confirms it; the account's bound
 * phone and verified flag (showcall "1") are saved. attestMode 0 (after login or start) goes on to
 * the desktop, other modes (a retVal 3 elsewhere, More's bind phone) go back.
 */
public class PhoneAttestUI extends BaseActivity {
    /**
     * This is static, so the mode outlives the instance. Callers set it before starting this
     * screen, and it stays set afterwards.
     */
    public static int attestMode = 0;

    EditText phoneField;
    EditText codeField;
    String phone;
    Data data;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed for every reply, successful or not.
            Tool.cancelProgressDialog();
            // Only a successful confirm reply (what 1) saves the phone. The code-request reply
            // (what 0) just shows the message.
            if (msg.what == 1 && "0".equals(Data.retVal)) {
                Data.showCall = "1";
                Data.bindPhone = phone;
                SharedPreferences.Editor editor = getSharedPreferences("zb_info", MODE_PRIVATE).edit();
                editor.putString("showcall", Data.showCall);
                editor.putString("bindphone", Data.bindPhone);
                // commit writes synchronously, so both values are stored before leave() can move
                // on.
                editor.commit();
                Tool.showOkDialog(PhoneAttestUI.this, Data.resultMsg, null, new com.valnerio.callback.Callback() {
                    public void onResult(int which, Object obj) {
                        leave();
                    }
                });
            } else {
                Tool.showOkDialog(PhoneAttestUI.this, Data.resultMsg, null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_attest);
        ApplicationBase.getInstance().addActivity(this);
        data = new Data();
        phoneField = (EditText) findViewById(R.id.attest_phone);
        codeField = (EditText) findViewById(R.id.attest_code);
        // The display counter only advances in mode 0.
        if (attestMode == 0) {
            // times shown after login/start (isshowedRenzhen): the start skips this screen from the third on
            Data.isRealNameShown++;
            getSharedPreferences("zb_info", MODE_PRIVATE).edit().putInt("isshowedRenzhen", Data.isRealNameShown).commit();
        }
        // The field is prefilled only when the saved bind phone passes the mobile-number check.
        if (Tool.isMobileNumber(Data.bindPhone)) {
            phoneField.setText(Data.bindPhone);
        }
        findViewById(R.id.attest_get_code).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestCode();
            }
        });
        findViewById(R.id.attest_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmCode();
            }
        });
        findViewById(R.id.attest_later).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leave();
            }
        });
    }

    private String account() {
        return "username=" + Data.userName + "&pwd=" + Data.md5Hex("SALT_PLACEHOLDER" + Data.userName + Data.passWord);
    }

    void requestCode() {
        phone = phoneField.getText().toString().trim();
        if (!Tool.isMobileNumber(phone)) {
            Tool.showOkDialog(this, "请输入正确的手机号码.", null);
        } else if (!Data.isNetworkConnected(this)) {
            Tool.showNetworkSettingsDialog(this);
        } else {
            Tool.showProgressDialog(this, "正在获取验证码,请稍候...", true);
            data.isRawReply = false;
            data.startRequest(this, handler, "/NewInface/Zb/sendcodem.asp?" + account() + "&mobile=" + phone, 0);
        }
    }

    void confirmCode() {
        // The phone is re-read from the field, so the number saved on success is the one just
        // confirmed.
        phone = phoneField.getText().toString().trim();
        String code = codeField.getText().toString().trim();
        if (!Tool.isMobileNumber(phone)) {
            Tool.showOkDialog(this, "请输入正确的手机号码.", null);
        } else if (code.length() == 0) {
            Tool.showOkDialog(this, "请输入您收到的验证码.", null);
        } else if (!Data.isNetworkConnected(this)) {
            Tool.showNetworkSettingsDialog(this);
        } else {
            Tool.showProgressDialog(this, "正在认证,请稍候...", true);
            data.isRawReply = false;
            data.startRequest(this, handler, "/NewInface/Zb/checkcodem.asp?" + account() + "&mobile=" + phone
                    + "&code=" + code, 1);
        }
    }

    void leave() {
        if (attestMode == 0) {
            // Mode 0 continues to the desktop and closes this screen; other modes return to the
            // previous screen.
            Tool.startActivityAndFinish(this, DesktopUI.class);
        } else {
            finish();
        }
    }
}
