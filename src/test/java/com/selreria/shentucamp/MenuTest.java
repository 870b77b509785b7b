/*
 * Exercises the bottom menu that opens from the user name on the main screen, first for a plain
 * account and then for a WeChat user bound to a phone. openMenu taps the name until a dialog
 * holding the list appears and reads its row titles. choose clicks a row by its title and waits
 * for the menu to give way. shownWith finds the most recent showing dialog that holds a given
 * view. Login state is set directly through UserViewModule.saveLoginData. The bound user is
 * prepared by calling the login API service synchronously with blockingFirst before the menu is
 * opened.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.userbean.RegisterEntity;
import com.common.util.TokenUtils;
import com.selreria.shentucamp.bean.requestbean.ChangeBindingReq;
import com.selreria.shentucamp.home.activity.InvisitActivity;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.selreria.shentucamp.login.activity.WxBindPhoneActivity;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.selreria.shentucamp.widget.SelectItemBottomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuTest extends AppTest {

    /** Opens the user-name menu; its items' titles. */
    private List<String> openMenu(MainActivity main) {
        // a click that comes within ButterKnife's one-click-per-turn window is dropped: tap again
        for (int tries = 0; tries < 3 && menu() == null; tries++) {
            main.findViewById(R.id.tv_user_name).performClick();
            // Each try waits up to two seconds. After three tries without a menu the loop ends,
            // and the menu() call below throws on null.
            host.runUntil(() -> menu() != null, 2_000);
        }
        // the menu is one dialog, shown again: its rows are bound to the new items on layout
        host.run(200);
        // Titles come from the laid-out child rows rather than the adapter, so they match what is
        // on screen.
        RecyclerView items = menu().findViewById(R.id.rv_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return titles;
    }

    /** The user-name menu while it is shown, or null. */
    private static Dialog menu() {
        return shownWith(R.id.rv_list);
    }

    /** The latest shown dialog that holds the view (my games' loading dialog may come after it), or null. */
    private static Dialog shownWith(int viewId) {
        // getShownDialogs also keeps dialogs that have since been dismissed, so the filter keeps
        // only those still showing. The reduce keeps the last match in shown order, and orElse
        // gives null when none is showing.
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.isShowing() && dialog.findViewById(viewId) != null)
                .reduce((earlier, later) -> later).orElse(null);
    }

    /**
     * The row is looked up by its text among the menu's current children. If none matches, nothing
     * is clicked and the wait below runs out its two seconds.
     */
    private void choose(List<String> titles, String title) {
        Dialog menu = menu();
        RecyclerView items = menu.findViewById(R.id.rv_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_content)).getText().toString())) {
                items.getChildAt(i).performClick();
                break;
            }
        }
        // the choice opens its dialog or screen once the menu has gone
        host.runUntil(() -> ShadowDialog.getLatestDialog() != menu || !menu.isShowing(), 2_000);
        // The extra time lets the chosen row's screen or dialog finish showing.
        host.run(200);
    }

    /**
     * Stores the user as logged in through the view model and lets the main screen update for 200
     * ms, without going through the login screen.
     */
    private void logInAs(RegisterEntity user) {
        UserViewModule.getInstance().saveLoginData(user);
        host.run(200);
    }

    /**
     * The same SelectItemBottomDialog instance is shown with three items, dismissed, then shown
     * with one. The list must then hold exactly one row, so no rows from the first showing may
     * remain.
     */
    @Test
    public void aBottomMenuShownAgainListsItsNewItems() {
        MainActivity main = startCamp();
        SelectItemBottomDialog menu = new SelectItemBottomDialog(main);
        menu.showPopupWindow(null, List.of(SelectItemBottomDialog.SelectType.SHARE,
                SelectItemBottomDialog.SelectType.BINDING, SelectItemBottomDialog.SelectType.LOG_OUT));
        host.run(200);
        menu.dismiss();

        menu.showPopupWindow(null, List.of(SelectItemBottomDialog.SelectType.LOG_OUT));
        host.run(200);

        RecyclerView items = menu.findViewById(R.id.rv_list);
        assertEquals(1, items.getChildCount());
        assertEquals("退出登录", ((TextView) items.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void anAccountsMenuSharesBindsAPhoneAndLogsOut() {
        MainActivity main = startCamp();
        logInAs(logIn());
        List<String> titles = openMenu(main);
        // An account user sees share, bind a security phone and log out, in that order.
        assertEquals(List.of("分享", "绑定密保手机", "退出登录"), titles);

        choose(titles, "分享");
        assertTrue(host.runUntil(() -> host.top() instanceof InvisitActivity, 5_000));
        // With no WeChat client on the device, sharing to it only shows the toast pointing to the
        // app market.
        host.top().findViewById(R.id.tv_share_wx).performClick();
        host.run(200);
        assertEquals("当前未下载该软件,请前往应用市场下载", toast());
        host.top().findViewById(R.id.tv_share_url).performClick();
        // Copying the share link puts it on the clipboard as a URI, so the first clip item's
        // getUri is compared rather than its text.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/mobile/share.html?tid=14856", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        // Closing the share screen returns to main, so the menu can be opened again.
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == main, 5_000));

        choose(openMenu(main), "退出登录");
        // Logging out clears the token at once and leads to the login screen.
        assertFalse(TokenUtils.isLogin());
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
    }

    @Test
    public void aBoundWeChatAccountCancelsItsBindingAndCanBindAgain() {
        MainActivity main = startCamp();
        // a WeChat user bound to a phone account
        String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000L);
        // Logs in a new WeChat user whose id is made unique by the clock, then asks the server to
        // text a code to a fresh phone. That code, read back from server.sms, serves as the
        // password of the forced bind request.
        RegisterEntity wechat = ApiServiceFactory.createLoginApiService().wxLogin(3, "app", "wx" + System.nanoTime(), 2, "test").blockingFirst();
        ApiServiceFactory.createLoginApiService().sendCode(phone).blockingFirst();
        ChangeBindingReq bind = new ChangeBindingReq();
        bind.setBindUserName(phone);
        bind.setPassword(server.sms(phone));
        bind.setUserName(wechat.getUsername());
        bind.setUserType(2);
        bind.setToken(wechat.getToken());
        // accforcebind binds the WeChat user to the phone account and answers with the bound
        // user's data, which is then stored as the login.
        RegisterEntity bound = ApiServiceFactory.createLoginApiService().accforcebind(bind).blockingFirst().getEntity();
        logInAs(bound);

        List<String> titles = openMenu(main);
        // A bound WeChat user gets change-binding and unbind entries in place of the phone-binding
        // one.
        assertEquals(List.of("分享", "更换绑定", "解除绑定", "退出登录"), titles);
        choose(titles, "解除绑定");
        // The unbind choice opens a confirmation dialog, found by its submit button, whose label
        // repeats the choice.
        Dialog unbind = shownWith(R.id.rb_submit);
        View submit = unbind.findViewById(R.id.rb_submit);
        assertEquals("解除绑定", ((TextView) submit).getText().toString());
        submit.performClick();

        assertTrue(host.runUntil(() -> "解除绑定成功".equals(toast()), 5_000));
        RegisterEntity own = UserViewModule.getInstance().getLoginData();
        // After unbinding, the stored login is the WeChat user again, with isbindaccount 0.
        assertEquals(wechat.getUsername(), own.getUsername());
        assertEquals(0, own.getIsbindaccount());

        titles = openMenu(main);
        // Once unbound, the menu offers binding an account, and confirming it leads to the
        // bind-phone screen.
        assertTrue(titles.contains("绑定账号"));
        choose(titles, "绑定账号");
        shownWith(R.id.rb_submit).findViewById(R.id.rb_submit).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof WxBindPhoneActivity, 5_000));
    }
}
