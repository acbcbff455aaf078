/*
 * Checks the typed account and password, then starts the login request. The checks run in order:
 * empty account, account shorter than 4 characters, empty password, a login already running, then
 * no network; each one stops the flow. After they pass, it records the auto-login choice in
 * Data.autoLoad and shows a progress dialog. It then sets loggingIn and passes the query,
 * owner.handler and request code 0 to startRequest.
 */
package com.valnerio.android;

import android.view.View;

class LoginClickListener implements View.OnClickListener
{
    final Alc owner;

    LoginClickListener(Alc alc)
    {
        owner = alc;
    }

    @Override
    public void onClick(View v)
    {

        owner.account = owner.accountInput.getText().toString().trim();
        // 1. account is empty, show an alert dialog tip
        if (owner.account.length() == 0)
        {
            Tool.showOkDialog(owner, "请输入您的云鹊账号.", null);
            return;
        }
        // 2. account is too short, show an alert dialog tip
        else if (owner.account.length() < 4)
        {
            Tool.showOkDialog(owner, "您输入的云鹊账号有误.", null);
            return;
        }

        owner.password = owner.passwordInput.getText().toString().trim();
        // 3. password is empty, show an alert dialog tip
        if (owner.password.length() == 0)
        {
            Tool.showOkDialog(owner, "请输入您的云鹊密码.", null);
            return;
        }

        // A login already running ends the tap silently; loggingIn is set only after every check
        // has passed.
        if (owner.loggingIn)
            return;
        if (!Data.isNetworkConnected(owner))
        {
            Tool.showNetworkSettingsDialog(owner);
            return;
        }

        // The mapping is inverted: autoLogin true stores "0" and false stores "1".
        if (Alc.autoLogin)
        {
            Data.autoLoad = "0";
        }
        else
        {
            Data.autoLoad = "1";
        }

        Tool.showProgressDialog(owner, "正在登录,请稍候...", true);
        owner.loggingIn = true;

        StringBuffer sb = new StringBuffer();
        sb.append("/NewInface/Zb/logincheckm.asp?");
        // Only the account is URL-encoded; the platform, version and imei values are appended as
        // they are.
        sb.append("username=").append(owner.data.urlEncode(owner.account));
        sb.append("&".concat("pwd")).append("=");

        // The pwd value is Data.md5Hex of the account and password placed between two fixed
        // strings, rather than the password itself.
        String strUrlSuf = "SALT_PREFIX_PLACEHOLDER" + owner.account + owner.password + "SALT_SUFFIX_PLACEHOLDER";
        sb.append(Data.md5Hex(strUrlSuf)).append(
                "&".concat("platform")).append("=").append(
                Data.platformName).append(
                "&".concat("ver")).append("=").append(Data.clientVersion)
                .append(
                        "&".concat("imei")).append("=").append(Flash.imei);

        owner.data.startRequest(owner, owner.handler, sb.toString(), 0);
    }
}
