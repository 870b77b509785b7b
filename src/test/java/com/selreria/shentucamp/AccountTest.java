/*
 * Robolectric tests of the account flows, each driven through the real screens from the camp home.
 * The flows are a WeChat login that binds a phone, registration of a random account with its
 * account card, saving the card, recreating the card, a password reset by SMS code, and a WeChat
 * account binding another account. Helpers find form fields and click them, ask the server for an
 * SMS code and read it back with server.sms, feed WeChat answers to WXEntryActivity, and wait for
 * a given activity to be on top. Fresh phones, names and WeChat codes come from nanoTime, so runs
 * do not collide on the server.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.base.BaseApplication;
import com.common.userbean.RegisterEntity;
import com.common.util.TokenUtils;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.widget.RegisterAccountDialog;
import com.selreria.shentucamp.login.activity.BindPhoneActivity;
import com.selreria.shentucamp.login.activity.ForgetPasswordActivity;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.selreria.shentucamp.login.activity.RegisterActivity;
import com.selreria.shentucamp.login.activity.WxBindPhoneActivity;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvidor.shentu.testst.wxapi.WXEntryActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class AccountTest extends AppTest {

    private static String newPhone() {
        // Builds an 11-digit number: "139" plus the last eight decimal digits of nanoTime,
        // zero-padded. For example, nanoTime 1234567890123 gives 67890123, which makes
        // "13967890123".
        return "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    /** The field of the activity's shown fragments, else of the activity. */
    private static EditText field(FragmentActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only visible fragments count, so a hidden fragment holding a view with the same id
            // is passed over; the first match in the manager's order wins.
            if (fragment.isVisible() && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return activity.findViewById(id);
    }

    private void click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the host run briefly after the click, so the click's handlers and posted work
        // finish before the next step.
        host.run(100);
    }

    /** Asks for a code for the phone in the activity's form and types it in. */
    private void enterCode(FragmentActivity activity, String phone) {
        field(activity, R.id.et_phone).setText(phone);
        click(activity, R.id.tv_register_get_captcha);
        // server.sms(phone) stays null until the server holds a code for this phone. The test
        // fails if none appears within 5_000.
        assertTrue(host.runUntil(() -> server.sms(phone) != null, 5_000));
        field(activity, R.id.et_captcha).setText(server.sms(phone));
    }

    /** WeChat hands back its answer to a login request made with this code. */
    private void weChatAnswers(String code) {
        // The entry activity is launched as WeChat would launch it. Its onResp is then called
        // directly with errCode 0 and the code, as if the user had approved the login.
        WXEntryActivity entry = host.launch(WXEntryActivity.class, new Intent());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
    }

    private <T> T on(Class<T> screen) {
        // The screen's simple name is the assertion message, so a timeout tells which screen never
        // reached the top.
        assertTrue(screen.getSimpleName(), host.runUntil(() -> screen.isInstance(host.top()), 10_000));
        return screen.cast(host.top());
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndAfterwardsLogsInDirectly() {
        MainActivity main = startCamp();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = on(LoginActivity.class);
        click(login, R.id.iv_login_wechat);
        // The click only yields this toast here, so the WeChat answer is then handed in by
        // weChatAnswers.
        assertEquals("请先安装此应用", toast());
        // A code the server has not seen makes this a new WeChat user, who is sent to the bind
        // screen. The same code is sent again later to come back as that user.
        String code = "wx" + System.nanoTime();
        weChatAnswers(code);

        WxBindPhoneActivity bind = on(WxBindPhoneActivity.class);
        String phone = newPhone();
        enterCode(bind, phone);
        click(bind, R.id.btn_bind);
        // Binding must return to the same MainActivity instance, not a new one.
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        assertEquals(phone, UserViewModule.getInstance().getLoginData().getUsername());

        UserViewModule.getInstance().logOut();
        on(LoginActivity.class);
        // After logging out, the same code leads straight to the home screen, logged in, with no
        // bind screen in between.
        weChatAnswers(code);
        assertTrue(host.runUntil(() -> host.top() == main && TokenUtils.isLogin(), 10_000));
        RegisterEntity user = UserViewModule.getInstance().getLoginData();
        assertEquals(phone, user.getUsername());
        // The stored user carries the bound phone as its name and isbindaccount 1.
        assertEquals(1, user.getIsbindaccount());
    }

    @Test
    public void registeringARandomAccountLogsInAndOffersItsCard() {
        MainActivity main = startCamp();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = on(LoginActivity.class);
        // The top bar's right action opens the register screen.
        click(login, R.id.tv_top_bar_right_submit);
        RegisterActivity register = on(RegisterActivity.class);
        click(register, R.id.tv_register_random_account);
        // The random-account button fills in a generated name, read back here to compare with the
        // home screen and the card.
        String name = field(register, R.id.et_account).getText().toString();
        click(register, R.id.btn_login);

        // registering closes both screens (the login screen by its "action_login" broadcast)
        assertTrue(host.runUntil(() -> host.top() == main && login.isDestroyed(), 10_000));
        assertEquals(name, ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // The card can appear after the home screen updates, so it is waited for on its own.
        assertTrue(host.runUntil(() -> card(main) != null, 5_000));
        DialogFragment card = card(main);
        assertEquals(name, ((TextView) card.getView().findViewById(R.id.tv_account)).getText().toString());
        card.getView().findViewById(R.id.tv_save).performClick();
        assertTrue(host.runUntil(() -> "保存成功".equals(toast()), 5_000));
        card.getView().findViewById(R.id.tv_binding).performClick();
        // The binding action on the card must lead to BindPhoneActivity.
        on(BindPhoneActivity.class);
    }

    /** The shown account card, or null; by type, as my-game's load error dialog shares its tag. */
    private static DialogFragment card(FragmentActivity activity) {
        for (Fragment card : activity.getSupportFragmentManager().getFragments()) {
            if (card instanceof RegisterAccountDialog && card.getView() != null) {
                return (DialogFragment) card;
            }
        }
        return null;
    }

    @Test
    public void aCardThatCannotBeSavedSaysSoAndCanBeSavedAgain() throws Exception {
        MainActivity main = startCamp();
        // the pictures folder cannot be had: a file stands in its place
        File pictures = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The card is shown directly with fixed credentials, with no registration behind it.
        RegisterAccountDialog.showDialog(main.getSupportFragmentManager(), "player1", "pass123");
        assertTrue(host.runUntil(() -> card(main) != null, 5_000));
        try (Stream<Path> files = Files.walk(pictures.toPath())) {
            // Reverse path order puts children before their parents, so each folder is already
            // empty when its turn to be deleted comes.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // A plain file now holds the folder's path, so saving the card has no folder to write
        // into.
        assertTrue(pictures.createNewFile());
        card(main).getView().findViewById(R.id.tv_save).performClick();
        assertTrue(host.runUntil(() -> "保存失败".equals(toast()), 5_000));

        // With a real folder back in place, the same card, still open after the failure, must save
        // on a second click.
        assertTrue(pictures.delete() && pictures.mkdirs());
        card(main).getView().findViewById(R.id.tv_save).performClick();
        assertTrue(host.runUntil(() -> "保存成功".equals(toast()), 5_000));
    }

    @Test
    public void theCardKeepsItsAccountWhenTheScreenIsRecreated() {
        MainActivity main = startCamp();
        RegisterAccountDialog.showDialog(main.getSupportFragmentManager(), "player1", "pass123");
        assertTrue(host.runUntil(() -> card(main) != null, 5_000));

        main.recreate();
        // recreate replaces the activity. While the top is not a FragmentActivity, the old main is
        // checked instead, so the cast cannot fail.
        assertTrue(host.runUntil(() -> host.top() != main && card(host.top() instanceof FragmentActivity ? (FragmentActivity) host.top() : main) != null, 5_000));

        View again = card((FragmentActivity) host.top()).getView();
        // The card on the new activity must still show the account and password it was opened
        // with.
        assertEquals("player1", ((TextView) again.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("pass123", ((TextView) again.findViewById(R.id.tv_password)).getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheUserIsLoggedIn() {
        MainActivity main = startCamp();
        // logIn registers a fresh account with password pass123 and stores its login before any
        // screen reads it.
        RegisterEntity user = logIn();
        String phone = newPhone();
        host.launch(BindPhoneActivity.class, null);
        BindPhoneActivity bindPhone = on(BindPhoneActivity.class);
        field(bindPhone, R.id.et_phone).setText(phone);
        click(bindPhone, R.id.tv_register_get_captcha);
        assertTrue(host.runUntil(() -> server.sms(phone) != null, 5_000));
        field(bindPhone, R.id.et_captcha).setText(server.sms(phone));
        click(bindPhone, R.id.btn_login);
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        assertTrue(UserViewModule.getInstance().getLoginData().bindMobile());
        // The session is dropped, so the reset runs as a logged-out user.
        TokenUtils.loginOut();

        ForgetPasswordActivity reset = host.launch(ForgetPasswordActivity.class, null);
        field(reset, R.id.et_account).setText(user.getUsername());
        field(reset, R.id.et_account_phone).setText(phone);
        field(reset, R.id.et_password).setText("newpass1");
        // Binding left a code for this phone on the server. Waiting for a different code shows
        // that the reset screen asked for a new one.
        String oldCode = server.sms(phone);
        click(reset, R.id.tv_register_get_captcha);
        assertTrue(host.runUntil(() -> !oldCode.equals(server.sms(phone)), 5_000));
        field(reset, R.id.et_captcha).setText(server.sms(phone));
        click(reset, R.id.btn_login);

        assertTrue(host.runUntil(() -> host.top() == main && TokenUtils.isLogin(), 10_000));
        // Checked straight against the login API: the new password works and the old pass123 no
        // longer does.
        assertTrue(com.selreria.shentucamp.http.ApiServiceFactory.createLoginApiService()
                .accountLogin(user.getUsername(), "newpass1", 2, "test").blockingFirst().success());
        assertFalse(com.selreria.shentucamp.http.ApiServiceFactory.createLoginApiService()
                .accountLogin(user.getUsername(), "pass123", 2, "test").blockingFirst().success());
    }

    @Test
    public void aWeChatAccountBindsAnotherAccountByItsPassword() {
        MainActivity main = startCamp();
        // This account exists only to be bound later by its name and password, so its login is
        // dropped at once.
        RegisterEntity other = logIn();
        TokenUtils.loginOut();
        // a WeChat user that has an account of its own, not bound
        RegisterEntity wechat = com.selreria.shentucamp.http.ApiServiceFactory.createLoginApiService()
                .wxLogin(3, "app", "wx" + System.nanoTime(), 2, "test").blockingFirst();
        // The WeChat login is made against the API with a fresh code and stored as the current
        // login, bypassing the WeChat screens.
        UserViewModule.getInstance().saveLoginData(wechat);

        WxBindPhoneActivity.start(1);
        WxBindPhoneActivity bind = on(WxBindPhoneActivity.class);
        // tv_bind_type switches the bind screen to its account-and-password form.
        click(bind, R.id.tv_bind_type);
        field(bind, R.id.et_account).setText(other.getUsername());
        field(bind, R.id.et_password).setText("pass123");
        click(bind, R.id.btn_bind);

        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        RegisterEntity user = UserViewModule.getInstance().getLoginData();
        // After binding, the login is the other account's. It keeps the WeChat unionid, records
        // the WeChat account's name as origusername, and the app-wide token matches the stored
        // user's.
        assertEquals(other.getUsername(), user.getUsername());
        assertEquals(wechat.getUnionid(), user.getUnionid());
        assertEquals(wechat.getUsername(), user.getOrigusername());
        assertEquals(user.getToken(), BaseApplication.getToken());
    }
}
