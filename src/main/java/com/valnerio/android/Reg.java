package com.valnerio.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.valnerio.androidzb.view.BaseActivity;

/**
 * 注册界面: operator (0 = mobile number, else a fixed line whose area code prefixes the account),
 * account, password twice.
 */
public class Reg extends BaseActivity {
    /** Set once a new account is registered; Alc is opened with it (Data.registeredUserName/registeredPassword). */
    public static boolean submitted = false;

    Activity activity;
    Data data;
    /**
     * Replies to the registration request arrive here, tagged with the request id.
     */
    Handler handler = new RegHandler(this);
    int operatorIndex;
    Spinner operatorSpinner;
    /**
     * Put in front of the account only when operatorIndex is not 0.
     */
    String areaPrefix = "";
    String username;
    String password;
    EditText usernameField;
    EditText passwordField;
    /** The two password boxes, recoloured on focus. */
    View passwordBox;
    View confirmPasswordBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reg);
        ApplicationBase.getInstance().addActivity(this);
        activity = this;
        data = new Data();

        operatorSpinner = (Spinner) findViewById(R.id.reg_operator);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.reg_operators, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatorSpinner.setAdapter(adapter);
        operatorSpinner.setOnItemSelectedListener(new OperatorSelectedListener(this));

        usernameField = (EditText) findViewById(R.id.reg_username);
        passwordField = (EditText) findViewById(R.id.reg_password);
        // passwordBox is the same view as passwordField; only the confirm box is looked up
        // separately.
        passwordBox = passwordField;
        confirmPasswordBox = findViewById(R.id.reg_password2);
        usernameField.setOnFocusChangeListener(new UsernameFocusListener(this));
        passwordBox.setOnFocusChangeListener(new PasswordFocusListener(this));
        confirmPasswordBox.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
        findViewById(R.id.reg_submit).setOnClickListener(new RegClickListener(this));
        findViewById(R.id.reg_to_login).setOnClickListener(new ToAlcClickListener(this));
    }

    /** 提交注册 (reply: RegHandler 3). */
    void submit() {
        // Both passwords are trimmed before they are compared, so "abc " and "abc" count as equal.
        username = usernameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        String password2 = ((EditText) confirmPasswordBox).getText().toString().trim();
        operatorIndex = operatorSpinner.getSelectedItemPosition();
        // Checks run in order and stop at the first failure, so the network is checked only for a
        // complete form.
        if (username.length() == 0) {
            Tool.showOkDialog(this, "请输入您要注册的账号.", null);
        } else if (password.length() == 0) {
            Tool.showOkDialog(this, "请输入您的密码.", null);
        } else if (!password.equals(password2)) {
            Tool.showOkDialog(this, "您二次输入的密码不一致.", null);
        } else if (!Data.isNetworkConnected(this)) {
            Tool.showNetworkSettingsDialog(this);
        } else {
            Tool.showProgressDialog(this, "正在注册,请稍候...", true);
            // data is reused across submits, so the reply mode is set again before each request.
            data.isRawReply = false;
            // Id 3 marks this reply for RegHandler. For a fixed line, prefix "010" and account
            // "12345678" are sent as "01012345678".
            data.startRequest(this, handler, "/NewInface/Zb/regm.asp?act=reg&username="
                    + (operatorIndex == 0 ? "" : areaPrefix) + username + "&pass=" + password
                    + "&platform=" + Data.platformName + "&ver=" + Data.clientVersion, 3);
        }
    }

    /** 注册成功 (RegHandler 4, after the wait for a mobile account). */
    void onRegistered() {
        // Closes the progress dialog opened in submit before the result dialog shows.
        Tool.cancelProgressDialog();
        Tool.showOkDialog(this, Data.resultMsg, null, new RegSubmitCallback(this));
    }
}
