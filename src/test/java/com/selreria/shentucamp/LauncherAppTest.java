package com.selreria.shentucamp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.ui.activity.AppActivity;
import com.zalvidor.shentu.ui.activity.LogoActivity;
import com.zalvidor.shentu.ui.activity.MainActivity;

import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Base of the launcher's tests: a landscape screen, and the launcher opened as the camp opens it. */
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public abstract class LauncherAppTest extends AppTest {

    /** The "token" extra the camp hands over for a game's list, as ApplicationUtil writes it. */
    protected static String token(String oemUrl, int serverId) throws Exception {
        return new JSONObject().put("userName", "player1").put("token", "t-1").put("platform", "shentu")
                .put("serverId", serverId).put("resType", "1").put("oemUrl", oemUrl)
                .put("soVersion", server.base + "/launcher/Version.xml").put("userId", 42)
                .put("cid", "2001").put("adtype", 1).put("adid", "ad101").put("appver", 1130).toString();
    }

    /** Opens the launcher as the camp does and waits for its server-list screen. */
    protected MainActivity openLauncher(String oemUrl, int serverId) throws Exception {
        host.launch(LogoActivity.class, new Intent().putExtra("token", token(oemUrl, serverId)));
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 10_000));
        return (MainActivity) host.top();
    }

    protected Fragment listScreen(Activity main) {
        assertTrue(host.runUntil(() -> fragment(main) != null && fragment(main).isResumed(), 10_000));
        return fragment(main);
    }

    protected static Fragment fragment(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(UIUtil.getViewId(main, "FmServerList"));
    }

    /** The text of the launcher's latest toast (ToastUtil's own view). */
    protected static String launcherToast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(UIUtil.getViewId(view.getContext(), "TextMessage"))).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View view(Object on, String id) {
        return on instanceof Dialog ? ((Dialog) on).findViewById(UIUtil.getViewId(((Dialog) on).getContext(), id))
                : ((Activity) on).findViewById(UIUtil.getViewId((Activity) on, id));
    }

    /** Taps a list's row as a user would. */
    protected void tapRow(ListView list, int row) {
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 5_000));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        host.run(100);
    }

    protected String oem(int game, String layout) {
        return server.base + "/oem/" + game + (layout == null ? "" : "-" + layout) + ".xml";
    }

    /** Opens the launcher on the list and accepts the user protocol that the first list asks for. */
    protected MainActivity openAccepted(String oemUrl, int serverId) throws Exception {
        MainActivity main = openLauncher(oemUrl, serverId);
        listScreen(main);
        assertTrue(host.runUntil(() -> dialog() != null && dialog().isShowing()
                && view(dialog(), "BtnAcceptUserProtocol") != null, 5_000));
        view(dialog(), "BtnAcceptUserProtocol").performClick();
        host.run(100);
        return main;
    }

    /** Enters game 101's first server as a player would. */
    protected AppActivity enterGame() throws Exception {
        MainActivity main = openAccepted(oem(101, null), 1001);
        view(main, "BtnStartGame").performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof AppActivity, 15_000));
        return (AppActivity) host.top();
    }
}
