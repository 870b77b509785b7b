/*
 * Drives the login screen end to end through the running app. Each test starts the main screen
 * with startCamp, opens the login screen with openLogin, fills fields with type and clicks
 * buttons. It then advances the host's loop with runUntil or run until the expected toast, screen
 * or state appears. The server from AppTest records each SMS code it sends, so the phone test can
 * read the real code and build a wrong one. loggedInAs ends a successful login by checking that
 * the user is back on the main screen, holds a token and sees their name.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.TokenUtils;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * Clicks the main screen's login entry and waits up to five seconds for the login screen to
     * come on top; the returned activity is the one the other helpers type into.
     */
    private LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.tv_login).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
        return (LoginActivity) host.top();
    }

    /**
     * Login fields live in fragments that swap between phone and account modes, so the id is
     * looked up only in visible fragments. If several visible fragments hold it, the last one
     * wins; if none does, field stays null and setText throws.
     */
    private static void type(LoginActivity login, int id, String text) {
        EditText field = null;
        for (androidx.fragment.app.Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView().findViewById(id) != null) {
                field = fragment.getView().findViewById(id);
            }
        }
        field.setText(text);
    }

    /**
     * Waits in order: back on main for up to ten seconds, since the login round-trips to the
     * server, then a stored token, then the user-name label showing the expected name. The phone
     * test passes the phone number as that name.
     */
    private void loggedInAs(MainActivity main, String name) {
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        assertTrue(TokenUtils.isLogin());
        assertTrue(host.runUntil(() -> name.equals(((TextView) main.findViewById(R.id.tv_user_name)).getText().toString()), 5_000));
    }

    @Test
    public void aNewPhoneLogsInWithItsSmsCodeAndIsRegistered() {
        MainActivity main = startCamp();
        LoginActivity login = openLogin(main);
        // Builds an eleven-digit number from the clock so each run uses a fresh phone: a nanoTime
        // ending in 12345678 gives 13812345678, and %08d pads a remainder such as 42 to 00000042.
        String phone = "138" + String.format("%08d", System.nanoTime() % 100_000_000L);
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_register_get_captcha).performClick();
        // server.sms stays null until a code has been sent to that number, so this waits for the
        // request to reach the server.
        assertTrue(host.runUntil(() -> server.sms(phone) != null, 5_000));
        // the code is sent: its button counts down
        assertTrue(host.runUntil(() -> ((TextView) login.findViewById(R.id.tv_register_get_captcha)).getText().toString().endsWith("S"), 5_000));

        // Picks a code that always differs from the one sent: 000000, unless that is the real
        // code, in which case 111111.
        type(login, R.id.et_captcha, "000000".equals(server.sms(phone)) ? "111111" : "000000");
        // typing the code leaves the button counting down
        assertFalse(login.findViewById(R.id.tv_register_get_captcha).isClickable());
        login.findViewById(R.id.btn_login).performClick();
        // The refusal comes back as a toast; the test waits for the wrong-code message and then
        // retries with the real code on the same screen.
        assertTrue(host.runUntil(() -> "验证码错误".equals(toast()), 5_000));

        type(login, R.id.et_captcha, server.sms(phone));
        login.findViewById(R.id.btn_login).performClick();

        loggedInAs(main, phone);
    }

    @Test
    public void anAccountLogsInWithItsPasswordAndAWrongOneIsRefused() {
        MainActivity main = startCamp();
        // logIn returns an account entity whose user name is kept; the test later relies on that
        // account's password being pass123. Logging out right after leaves the main screen showing
        // a guest.
        String name = logIn().getUsername();
        TokenUtils.loginOut();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.btn_login_type_account).performClick();
        // Gives the switch to account mode time to show its fragment, so type finds the account
        // fields among the visible ones.
        host.run(100);
        type(login, R.id.et_account, name);
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(host.runUntil(() -> "账号或密码错误".equals(toast()), 5_000));
        // A refused password must not store a token.
        assertFalse(TokenUtils.isLogin());

        type(login, R.id.et_password, "pass123");
        login.findViewById(R.id.btn_login).performClick();

        loggedInAs(main, name);
    }

    @Test
    public void badInputIsCheckedBeforeAnyRequest() {
        // Each case is checked right after a 100 ms run with assertEquals rather than runUntil, so
        // each refusal has to come from a local check and not from a server reply.
        MainActivity main = startCamp();
        LoginActivity login = openLogin(main);
        // Five digits is not a valid phone number, so the phone check fires even with a
        // well-formed code.
        type(login, R.id.et_phone, "12345");
        type(login, R.id.et_captcha, "123456");
        login.findViewById(R.id.btn_login).performClick();
        host.run(100);
        assertEquals("请输入正确的手机号", toast());

        login.findViewById(R.id.btn_login_type_account).performClick();
        host.run(100);
        // Three characters trips the five-character minimum for account names.
        type(login, R.id.et_account, "abc");
        type(login, R.id.et_password, "pass123");
        login.findViewById(R.id.btn_login).performClick();
        host.run(100);
        assertEquals("账号最少5个字符", toast());

        // With six characters the length check passes. One click on the agreement selector leads
        // to the please-agree refusal, so the selector starts out accepted and this click unticks
        // it.
        type(login, R.id.et_account, "abcdef");
        login.findViewById(R.id.tv_register_agreement_selector).performClick();
        host.run(100);
        login.findViewById(R.id.btn_login).performClick();
        host.run(100);
        assertEquals("请先同意用户条款", toast());
    }

    @Test
    public void theAgreementOpensItsPage() {
        LoginActivity login = openLogin(startCamp());
        login.findViewById(R.id.tv_register_agreement).performClick();
        host.run(100);

        // The agreement opens in a dialog; the URL its WebView loaded last is read through the
        // Robolectric shadow.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertEquals("http://agreement.example/mobile/AccordPlazadialog.html", shadowOf(page).getLastLoadedUrl());
    }
}
