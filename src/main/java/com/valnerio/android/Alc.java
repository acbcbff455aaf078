package com.valnerio.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerio.androidzb.view.BaseActivity;

/**
 * 登录界面: account and password, auto-login box, links to register and to the forgotten password.
 */
public class Alc extends BaseActivity {
    /** Remember the password in zb_info (needed for the auto-login at the next start). */
    public static boolean savePassword = true;
    /** The auto-login box (AlcToggleListener); login saves it as atuoLoad "0". */
    public static boolean autoLogin = true;

    String account;
    String password;
    String userNameText;
    String passwordText;
    EditText accountInput;
    EditText passwordInput;
    View accountBox;
    View autoLoginBox;
    TextView captionView;
    TextView backpassText;
    boolean loggingIn;
    Data data;
    Handler handler = new AlcMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alc);
        // Registered so that ApplicationBase.exit() finishes this screen as well.
        ApplicationBase.getInstance().addActivity(this);
        data = new Data();

        accountInput = (EditText) findViewById(R.id.alc_account);
        passwordInput = (EditText) findViewById(R.id.alc_password);
        // accountBox is the account input itself, not a separate view.
        accountBox = accountInput;
        autoLoginBox = findViewById(R.id.alc_auto_box);
        captionView = (TextView) findViewById(R.id.alc_login);
        backpassText = (TextView) findViewById(R.id.alc_backpass);

        SharedPreferences info = getSharedPreferences("zb_info", MODE_PRIVATE);
        // A name handed back by registration wins over the saved one; null and empty both fall
        // through to zb_info.
        if (Data.registeredUserName != null && Data.registeredUserName.length() > 0) {
            // 注册成功后带回的新账号
            accountInput.setText(Data.registeredUserName);
            passwordInput.setText(Data.registeredPassword);
            // Cleared after one use, so later openings show the saved account again.
            Data.registeredUserName = "";
            Data.registeredPassword = "";
        } else {
            accountInput.setText(info.getString("userName", ""));
            passwordInput.setText(info.getString("passWord", ""));
        }
        // The box starts from the static flag, so it shows the last choice made in this process.
        autoLoginBox.setBackgroundResource(autoLogin ? R.drawable.r_box_4s : R.drawable.r_box_4);

        // The caption and the surrounding box both start login, each with its own listener.
        captionView.setOnClickListener(new LoginClickListener(this));
        captionView.setOnTouchListener(new AlcTextTouchListener(this));
        findViewById(R.id.alc_login_box).setOnTouchListener(new LoginBoxTouchListener(this));
        findViewById(R.id.alc_login_box).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.alc_register).setOnClickListener(new RegisterClickListener(this));
        backpassText.setOnClickListener(new OpenBackpassListener(this));
        backpassText.setOnTouchListener(new TextColorTouchListener(this));
        autoLoginBox.setOnClickListener(new AlcToggleListener(this));
        accountInput.setOnFocusChangeListener(new AlcFocusListener(this));
    }
}
