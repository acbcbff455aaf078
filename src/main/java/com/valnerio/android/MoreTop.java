package com.valnerio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valnerio.androidzb.view.BaseActivity;
import com.valnerio.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 更多 (tab 4 of DesktopUI): account, balance, family numbers, security question, phone
 * verification, notices, update, settings, help, feedback, share and logout. Replies go to
 * MoreTopHandler (the tag of each request is its case there).
 */
public class MoreTop extends BaseActivity {
    public static String[] mobileNumbers;

    Timer timer;
    Timer accountTimer;
    String newUserName;
    String newPassWord;
    String downloadUrl;
    String apkPath;
    Object cachedInfo;
    Object cachedDetail;
    Object cachedList;
    ArrayList numberList;
    HashMap item;
    SimpleAdapter listAdapter;
    ListView listView;
    View attestPanel;
    View phoneField;
    View codeField;
    View hintView;
    int newsSaveId;
    Data data;
    /**
     * Created with the activity, so every request from this screen replies to this instance.
     */
    MoreTopHandler handler = new MoreTopHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_top);
        ApplicationBase.getInstance().addActivity(this);
        // One Data serves every request from this screen; request resets isRawReply before each
        // use.
        data = new Data();
        listView = (ListView) findViewById(R.id.more_list);
        attestPanel = findViewById(R.id.more_attest_panel);
        phoneField = findViewById(R.id.more_attest_phone);
        codeField = findViewById(R.id.more_attest_code);
        hintView = findViewById(R.id.more_attest_hint);

        View.OnClickListener rows = new View.OnClickListener() {
            public void onClick(View v) {
                onRowClick(v.getId());
            }
        };
        // Every row shares one listener that dispatches on the view id. An id missing from this
        // array leaves its row inert.
        int[] ids = { R.id.more_balance, R.id.more_charge, R.id.more_family, R.id.more_security,
                R.id.more_recover, R.id.more_bindphone, R.id.more_notice, R.id.more_update, R.id.more_account,
                R.id.more_callset, R.id.more_quhao, R.id.more_help, R.id.more_feedback, R.id.more_share,
                R.id.more_intro, R.id.more_logout };
        // Each id must exist in more_top; otherwise findViewById returns null and this line
        // throws.
        for (int id : ids) {
            findViewById(id).setOnClickListener(rows);
        }
        // Opened from the announcement notification: show the latest notice.
        if ("1".equals(getIntent().getStringExtra("istoshow"))) {
            onRowClick(R.id.more_notice);
        }
    }

    /**
     * Recomputed from the current Data.userName and Data.passWord on each call.
     */
    private String pwd(String salt) {
        return Data.md5Hex(salt + Data.userName + Data.passWord);
    }

    /**
     * Static so a typed account can be checked before it becomes Data.userName. The account is
     * URL-encoded in the query but hashed as typed.
     */
    private static String loginPath(Data d, String account, String password) {
        return "/NewInface/Zb/logincheckm.asp?username=" + d.urlEncode(account) + "&pwd="
                + Data.md5Hex("SALT_PREFIX_PLACEHOLDER" + account + password + "SALT_SUFFIX_PLACEHOLDER")
                + "&platform=" + Data.platformName + "&ver=" + Data.clientVersion + "&imei=" + Flash.imei;
    }

    /**
     * Without a network only the settings dialog appears and nothing is sent. The tag picks the
     * MoreTopHandler case that receives the reply.
     */
    void request(String path, int tag) {
        if (!Data.isNetworkConnected(this)) {
            Tool.showNetworkSettingsDialog(this);
            return;
        }
        Tool.showProgressDialog(this, "正在加载,请稍候...", true);
        data.isRawReply = false;
        data.startRequest(this, handler, path, tag);
    }

    void onRowClick(int id) {
        if (id == R.id.more_balance) {
            Tool.launchActivity(this, LookMoney.class);
        } else if (id == R.id.more_charge) {
            Tool.sendPageBroadcast(this, 3);
        } else if (id == R.id.more_family) {
            // Family and security numbers hash with different salt strings, so each call must keep
            // its own.
            request("/newinface/getfriendm.asp?username=" + Data.userName + "&pwd=" + pwd("SALT_PLACEHOLDER"), 6);
        } else if (id == R.id.more_security) {
            request("/newinface/ispassprom.asp?username=" + Data.userName + "&pwd=" + pwd("PWD_SALT_PLACEHOLDER"), 4);
        } else if (id == R.id.more_recover) {
            // Only the user name is sent here, with no hash.
            request("/newinface/checkprom1.asp?username=" + Data.userName, 5);
        } else if (id == R.id.more_bindphone) {
            // Binding a phone reuses the login check with the stored credentials, reply tag 7.
            request(loginPath(data, Data.userName, Data.passWord), 7);
        } else if (id == R.id.more_notice) {
            request("/NewInface/Zb/newsm.asp?platform=" + Data.platformName + "&username=" + Data.userName
                    + "&ver=" + Data.versionName, 8);
        } else if (id == R.id.more_update) {
            request("/NewInface/Zb/ServerConfig.asp?platform=" + Data.platformName + "&ver=" + Data.clientVersion, 2);
        } else if (id == R.id.more_account) {
            showChangeAccountDialog();
        } else if (id == R.id.more_callset) {
            Tool.showCallSettingDialog(this);
        } else if (id == R.id.more_quhao) {
            Tool.showDialPrefixDialog(this);
        } else if (id == R.id.more_help) {
            Tool.launchActivity(this, HelpWeb.class);
        } else if (id == R.id.more_feedback) {
            Tool.launchActivity(this, FankuiWeb.class);
        } else if (id == R.id.more_share) {
            Tool.launchActivity(this, AlcShare.class);
        } else if (id == R.id.more_intro) {
            IntroduceUI.nextTarget = 6; // its last button and BACK return to this tab (desktop page 4)
            Tool.launchActivity(this, IntroduceUI.class);
        } else if (id == R.id.more_logout) {
            Data.showLogoutDialog(this);
        }
    }

    /** 更换账号: logs the new account in (reply: MoreTopHandler 1, which saves it). */
    void showChangeAccountDialog() {
        final EditText account = new EditText(this);
        account.setHint("账号");
        final EditText password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(account);
        box.addView(password);
        new AlertDialog.Builder(this).setTitle("更换账号").setView(box)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields are trimmed, so input of spaces alone counts as empty.
                        changeAccount(account.getText().toString().trim(), password.getText().toString().trim());
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Checks stop at the first failure: empty account, then an account under 4 characters (e.g.
     * "abc"), then empty password.
     */
    void changeAccount(String account, String password) {
        if (account.length() == 0) {
            Tool.showOkDialog(this, "请输入您的账号.", null);
        } else if (account.length() < 4) {
            Tool.showOkDialog(this, "您输入的账号有误.", null);
        } else if (password.length() == 0) {
            Tool.showOkDialog(this, "请输入您的密码.", null);
        } else {
            // Held until the tag 1 reply arrives; the stored credentials in Data are not changed
            // here.
            newUserName = account;
            newPassWord = password;
            request(loginPath(data, account, password), 1);
        }
    }

    /** 下载新版本 (progress and result come back as MoreTopHandler 2022-2024). */
    void downloadApk(String url) {
        Tool.showProgressDialog(this, "正在下载,请稍候...", false);
        new ApkDownloadThread(this, url, handler).start();
    }

    /** Result of a verification step (MoreTopHandler 0). */
    void showResult(String msg) {
        Tool.showOkDialog(this, msg, null);
    }

    /**
     * For example, model X, SDK 30 and release 11 give "Product Model: X,30,11".
     */
    static String getDeviceInfo() {
        return "Product Model: " + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    /** A reply with retVal 3 (phone not verified): offers to verify it now in PhoneAttestUI. */
    static void showAttestPrompt(final Activity act, String msg) {
        // Only choice 1 opens PhoneAttestUI; the other choice starts nothing.
        Tool.showOkCancelDialog(act, "马上认证", "以后再说", msg, null, new Callback() {
            public void onResult(int which, Object obj) {
                if (which == 1) {
                    Tool.launchActivity(act, PhoneAttestUI.class);
                }
            }
        }, null);
    }
}
