package com.valnerio.android;

import static com.valnerio.android.ShellTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;

/** Account jobs (issue 6) from the screens that start them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.shared();
        // Data keeps the session in static fields, so each test starts logged out. showCall is
        // cleared so the verification test can wait for it to become "1".
        Data.userName = "";
        Data.passWord = "";
        Data.registeredUserName = "";
        Data.showCall = "";
    }

    /** The dialog in front if it is showing and has that button. */
    private static Dialog shown(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog may return a dialog already closed, so isShowing is checked. The button
        // id tells the OK dialog (button_ok) from the confirm dialog (ok_bt).
        return d != null && d.isShowing() && d.findViewById(buttonId) != null ? d : null;
    }

    /** Text of the OK dialog in front, or null. */
    private static String dialogText() {
        Dialog d = shown(R.id.button_ok);
        return d == null ? null : ((TextView) d.findViewById(R.id.center_text)).getText().toString();
    }

    private static void waitDialog(String text) throws InterruptedException {
        waitFor(() -> text.equals(dialogText()));
    }

    private static void press(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Idling the main looper lets work posted by the click run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> started(Activity a) {
        // getNextStartedActivity consumes the intent, so each start is seen once. The waits use
        // peekNextStartedActivity to leave it in place.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    private static void loggedIn(String user, String pass) {
        Data.userName = user;
        Data.passWord = pass;
    }

    private static SharedPreferences info() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("zb_info", 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensDesktop() throws Exception {
        server.addAccount("20001001", "right1", "13800001001", true, 5);
        Alc alc = Robolectric.setupActivity(Alc.class);
        alc.accountInput.setText("20001001");
        alc.passwordInput.setText("wrong1");
        alc.captionView.performClick();
        // The login answers later, so the test polls until it has ended and the refusal dialog
        // shows, then checks that nothing was started.
        waitFor(() -> !alc.loggingIn && dialogText() != null);
        assertNull(started(alc));

        alc.passwordInput.setText("right1");
        alc.captionView.performClick();
        waitFor(() -> !alc.loggingIn);
        assertEquals(DesktopUI.class, started(alc));
        assertEquals("20001001", info().getString("userName", ""));
        assertEquals("right1", info().getString("passWord", ""));
        assertEquals("0", info().getString("atuoLoad", ""));
        assertEquals("20001001", Data.userName);
    }

    @Test
    public void loginChecksFieldsBeforeAsking() {
        Alc alc = Robolectric.setupActivity(Alc.class);
        alc.accountInput.setText("");
        alc.captionView.performClick();
        // The checks run in order: empty account, account too short (3 digits fail, 4 pass), then
        // blank password. None of them starts a login.
        assertEquals("请输入您的云鹊账号.", dialogText());
        alc.accountInput.setText("123");
        alc.captionView.performClick();
        assertEquals("您输入的云鹊账号有误.", dialogText());
        alc.accountInput.setText("1234");
        alc.passwordInput.setText("  ");
        alc.captionView.performClick();
        assertEquals("请输入您的云鹊密码.", dialogText());
        assertFalse(alc.loggingIn);
    }

    @Test
    public void autoLoginBoxDecidesWhatLoginSaves() throws Exception {
        server.addAccount("20001002", "pw1002", "13800001002", true, 5);
        Alc alc = Robolectric.setupActivity(Alc.class);
        // Alc.autoLogin is static and outlives the activity, so it is restored in finally for the
        // other tests.
        boolean before = Alc.autoLogin;
        alc.autoLoginBox.performClick();
        try {
            alc.accountInput.setText("20001002");
            alc.passwordInput.setText("pw1002");
            alc.captionView.performClick();
            waitFor(() -> !alc.loggingIn);
            assertEquals(before ? "1" : "0", info().getString("atuoLoad", ""));
        } finally {
            Alc.autoLogin = before;
        }
    }

    @Test
    public void registerChecksNameThenOpensLoginWithNewAccount() throws Exception {
        server.addAccount("01066660001", "x", "", false, 0);
        Reg reg = Robolectric.setupActivity(Reg.class);
        // With operator row 1, the server keeps the full name: typed 66660002 is stored, and shown
        // at login, as 01066660002.
        reg.operatorSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        reg.usernameField.setText("66660001");
        // The name check runs when the field loses focus, so the listener is called directly with
        // false.
        reg.usernameField.getOnFocusChangeListener().onFocusChange(reg.usernameField, false);
        waitDialog("该用户名已被注册.");
        press(R.id.button_ok);

        reg.usernameField.setText("66660002");
        type(reg, R.id.reg_password, "pw0002");
        type(reg, R.id.reg_password2, "pw0002");
        reg.findViewById(R.id.reg_submit).performClick();
        waitFor(() -> dialogText() != null && server.account("01066660002") != null);
        press(R.id.button_ok);
        assertEquals(Alc.class, started(reg));
        // A new Alc must show the account and password just registered.
        Alc alc = Robolectric.setupActivity(Alc.class);
        assertEquals("01066660002", alc.accountInput.getText().toString());
        assertEquals("pw0002", alc.passwordInput.getText().toString());
    }

    @Test
    public void forgottenPasswordIsSentToBoundPhoneAndReturnsToLogin() throws Exception {
        server.addAccount("20001003", "pw1003", "13800001003", true, 0);
        Alc alc = Robolectric.setupActivity(Alc.class);
        alc.backpassText.performClick();
        assertEquals(Backpass.class, started(alc));
        Backpass back = Robolectric.setupActivity(Backpass.class);
        type(back, R.id.backpass_account, "20001003");
        type(back, R.id.backpass_phone, "13800001003");
        back.findViewById(R.id.backpass_submit).performClick();
        waitFor(() -> dialogText() != null);
        // The password is sent by SMS to the bound phone, which the server records per number.
        assertFalse(server.sms("13800001003").isEmpty());
        press(R.id.button_ok);
        assertEquals(Alc.class, started(back));
    }

    @Test
    public void securityQuestionIsSetThenResetsPassword() throws Exception {
        server.addAccount("20001004", "pw1004", "13800001004", true, 0);
        loggedIn("20001004", "pw1004");
        MoreTop more = Robolectric.setupActivity(MoreTop.class);
        more.findViewById(R.id.more_security).performClick();
        waitFor(() -> shown(R.id.ok_bt) != null);
        press(R.id.ok_bt);
        assertEquals(MiBao.class, started(more));

        MiBao set = Robolectric.setupActivity(MiBao.class);
        // Question position 2 is picked, and the server stores the same index, as checked below.
        set.questionList.performItemClick(null, 2, 2);
        set.answerEdit.setText("答案");
        set.nameEdit.setText("张三");
        set.idEdit.setText("110101199001010000");
        set.submitButton.performClick();
        waitFor(() -> dialogText() != null);
        press(R.id.button_ok);
        assertEquals(DesktopUI.class, started(set));
        assertEquals(2, ((Number) server.account("20001004").get("question")).intValue());

        more.findViewById(R.id.more_recover).performClick();
        // MiBao.mode 0 is the answer step and 1 the new-password step, as asserted once the answer
        // is accepted.
        waitFor(() -> MiBao.mode == 0 && shadowOf(more).peekNextStartedActivity() != null);
        assertEquals(MiBao.class, started(more));
        MiBao reset = Robolectric.setupActivity(MiBao.class);
        assertEquals("您的密保问题是: " + MiBao.secretQuestion, reset.questionText.getText().toString());
        reset.answerEdit.setText("答案");
        reset.nameEdit.setText("张三");
        reset.idEdit.setText("110101199001010000");
        reset.submitButton.performClick();
        waitFor(() -> dialogText() != null);
        press(R.id.button_ok);
        assertEquals(1, MiBao.mode);
        // The new password contains + and &, which must come through the request unchanged into
        // the prefs and on the server.
        reset.newPassEdit.setText("new+10&04");
        reset.newPassEdit2.setText("new+10&04");
        reset.submitButton.performClick();
        waitFor(() -> dialogText() != null);
        press(R.id.button_ok);
        assertEquals("new+10&04", info().getString("passWord", ""));
        assertEquals("new+10&04", server.account("20001004").get("password"));
    }

    @Test
    public void unverifiedLoginLeadsToPhoneVerification() throws Exception {
        server.addAccount("20001005", "pw1005", "", false, 0);
        Alc alc = Robolectric.setupActivity(Alc.class);
        alc.accountInput.setText("20001005");
        alc.passwordInput.setText("pw1005");
        alc.captionView.performClick();
        waitFor(() -> !alc.loggingIn);
        assertEquals(PhoneAttestUI.class, started(alc));
        assertEquals(0, PhoneAttestUI.attestMode);

        PhoneAttestUI ui = Robolectric.setupActivity(PhoneAttestUI.class);
        // Ten digits are refused before any request is made. Eleven digits pass.
        type(ui, R.id.attest_phone, "1380000100");
        ui.findViewById(R.id.attest_get_code).performClick();
        assertEquals("请输入正确的手机号码.", dialogText());
        press(R.id.button_ok);
        type(ui, R.id.attest_phone, "13800001005");
        ui.findViewById(R.id.attest_get_code).performClick();
        waitFor(() -> !server.sms("13800001005").isEmpty() && dialogText() != null);
        press(R.id.button_ok);
        // The code is the first six digits of the message, taken right after its leading non-digit
        // text.
        String code = server.sms("13800001005").get(0).replaceAll("\\D*(\\d{6}).*", "$1");
        type(ui, R.id.attest_code, code);
        ui.findViewById(R.id.attest_submit).performClick();
        waitFor(() -> "1".equals(Data.showCall) && dialogText() != null);
        assertEquals("13800001005", info().getString("bindphone", ""));
        assertEquals(Boolean.TRUE, server.account("20001005").get("verified"));
        press(R.id.button_ok);
        assertEquals(DesktopUI.class, started(ui));
    }

    @Test
    public void balancePageLoadsAndRechargeSwitchesToChargeTab() {
        loggedIn("20001006", "pw1006");
        MoreTop more = Robolectric.setupActivity(MoreTop.class);
        more.findViewById(R.id.more_balance).performClick();
        assertEquals(LookMoney.class, started(more));
        LookMoney money = Robolectric.setupActivity(LookMoney.class);
        String url = shadowOf(money.webView).getLastLoadedUrl();
        // The balance URL's pwd is Tool.md5 of the user name, the prefix and the password, in that
        // order.
        assertTrue(url, url.startsWith(Data.getBaseUrl() + "/mini/sys/getuserval.asp?username=20001006&pwd="
                + Tool.md5("20001006" + "SALT_PLACEHOLDER" + "pw1006")));
        money.findViewById(R.id.look_change).performClick();
        assertTrue(money.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        // Recharge closes this page and asks DesktopUI by broadcast to switch to page 3.
        assertEquals("com.alicall.androidzb.notfication.page", last.getAction());
        assertEquals(3, last.getIntExtra(DesktopUI.pageKey, -1));
    }

    @Test
    public void changeAccountReplacesTheOldOneAfterLogin() throws Exception {
        server.addAccount("20001007", "pw1007", "13800001007", true, 0);
        loggedIn("20001006", "pw1006");
        MoreTop more = Robolectric.setupActivity(MoreTop.class);
        // A wrong password keeps the old session, and the user name changes only after a good
        // login.
        more.changeAccount("20001007", "bad");
        waitFor(() -> dialogText() != null);
        press(R.id.button_ok);
        assertEquals("20001006", Data.userName);
        more.changeAccount("20001007", "pw1007");
        waitFor(() -> "20001007".equals(Data.userName));
        assertEquals("pw1007", info().getString("passWord", ""));
    }

    @Test
    public void bindPhoneEntryOffersVerificationWhenNotVerified() throws Exception {
        server.addAccount("20001008", "pw1008", "", false, 0);
        loggedIn("20001008", "pw1008");
        MoreTop more = Robolectric.setupActivity(MoreTop.class);
        more.findViewById(R.id.more_bindphone).performClick();
        // For an account that is not verified, the bind entry asks first. OK opens verification in
        // mode 3, where the login path uses mode 0.
        waitFor(() -> shown(R.id.ok_bt) != null);
        press(R.id.ok_bt);
        assertEquals(PhoneAttestUI.class, started(more));
        assertEquals(3, PhoneAttestUI.attestMode);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void moreTabEntriesOpenTheirScreens() throws Exception {
        server.addAccount("20001009", "pw1009", "13800001009", true, 0);
        ((List<String>) server.account("20001009").get("family")).add("13900001009");
        loggedIn("20001009", "pw1009");
        MoreTop more = Robolectric.setupActivity(MoreTop.class);
        more.findViewById(R.id.more_family).performClick();
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        assertEquals(DialQQList.class, started(more));
        assertEquals("13900001009", DialQQList.numberList[0]);

        more.findViewById(R.id.more_notice).performClick();
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent notice = shadowOf(more).getNextStartedActivity();
        assertEquals(AlcAdCenter.class, shadowOf(notice).getIntentClass());
        assertEquals(AlicallService.newsUrl, notice.getStringExtra("adurl"));

        // The update notes use || as a line break in the dialog. They are reset in finally so
        // later tests see no update.
        server.setUpdate("1", "新版本||更快");
        try {
            more.findViewById(R.id.more_update).performClick();
            waitFor(() -> shown(R.id.ok_bt) != null);
            assertEquals("新版本\n更快", ((TextView) shown(R.id.ok_bt).findViewById(R.id.center_text)).getText().toString());
        } finally {
            server.setUpdate("0", "");
        }
        int[] rows = { R.id.more_help, R.id.more_feedback, R.id.more_share, R.id.more_intro };
        Class<?>[] screens = { HelpWeb.class, FankuiWeb.class, AlcShare.class, IntroduceUI.class };
        // rows and screens are paired by index.
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started(more));
        }
    }

    @Test
    public void callSettingsAreSaved() {
        MoreTop more = Robolectric.setupActivity(MoreTop.class);
        more.findViewById(R.id.more_callset).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.radio_2)).setChecked(true);
        ((RadioButton) d.findViewById(R.id.radio_6)).setChecked(true);
        d.findViewById(R.id.submit_bt).performClick();
        assertEquals(2, info().getInt("dialStyle", -1));
        assertEquals("1", info().getString("isAutoAnswer", ""));
    }

    @Test
    public void areaCodeMustBeThreeOrFourStartingWithZero() {
        MoreTop more = Robolectric.setupActivity(MoreTop.class);
        SharedPreferences gg = more.getSharedPreferences("zb_gg_info", 0);
        // The three refused inputs are a missing leading 0, five digits and two digits. None of
        // them may save dialQuhao.
        String[][] cases = { { "755", "区号请以数字0开头" }, { "07555", "请设置区号为3位或4位的数字" },
                { "01", "请设置区号为3位或4位的数字" } };
        for (String[] c : cases) {
            more.findViewById(R.id.more_quhao).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edquhao)).setText(c[0]);
            d.findViewById(R.id.submit_bt).performClick();
            assertEquals(c[1], dialogText());
            assertEquals("", gg.getString("dialQuhao", ""));
        }
        more.findViewById(R.id.more_quhao).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edquhao)).setText("0755");
        d.findViewById(R.id.submit_bt).performClick();
        // The valid code is read back through Tool.getDialPrefix rather than the pref.
        assertEquals("0755", Tool.getDialPrefix(more));
    }
}
