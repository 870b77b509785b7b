/*
 * Checks the my-games tab against the test server; the tab lists the game groups a user has played
 * in one list and the servers of the selected group in another. openMyGames switches to the tab,
 * stores the user so the page reloads for them, and returns the page view. rows reads how many
 * items a list's adapter holds. One test calls the presenter's private nearPlayList by reflection
 * to check server order without the UI. Others make the server fail, or clear the channel's group,
 * to reach the retry dialog and the empty view. Server failures and the channel's group id are
 * reset in finally blocks.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.common.http.BaseResponseBean;
import com.common.userbean.RegisterEntity;
import com.selreria.shentucamp.bean.entity.BaseBeanListEntity;
import com.selreria.shentucamp.bean.entity.GroupListEntity;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.activity.SplashActivity;
import com.selreria.shentucamp.home.fragment.MyGameFragment;
import com.selreria.shentucamp.home.presenter.MyGamePresenter;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.util.ApplicationUtil;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MyGameTest extends AppTest {

    /** Opens the my-games tab and reloads it for the stored user; its view. */
    private static View openMyGames(MainActivity main, RegisterEntity user) {
        main.findViewById(R.id.fl_main_mygame).performClick();
        UserViewModule.getInstance().saveLoginData(user);
        // After the click, the first MyGameFragment among the main screen's fragments is used; if
        // there is none, the test fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyGameFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no my-games page");
    }

    private static int rows(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        // A list with no adapter yet counts as empty, so polling can start before the page has
        // loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void myGamesListsThePlayedGroupsWithTheirPlayedServersFirst() {
        MainActivity main = startCamp();
        RegisterEntity user = logIn();
        // Reports play on server 2002 through the app's report call. The wait for the test server
        // to record a report with GameServerId 2002 makes sure the my-games request sees that
        // play.
        ApplicationUtil.addreport(3, 12, 2, 102, 2002, 2, 1, "ad102");
        assertTrue(host.runUntil(() -> server.reports.stream().anyMatch(r -> r.has("GameServerId")
                && r.get("GameServerId").getAsInt() == 2002), 10_000));
        View page = openMyGames(main, user);

        // the played game first, then the channel's own game
        // the list shown before the login (the channel's game) gives way to the played game's
        assertTrue(host.runUntil(() -> rows(page, R.id.rcl_name) == 2 && rows(page, R.id.rcl_list) > 1
                && ((BaseNodeAdapter) ((RecyclerView) page.findViewById(R.id.rcl_list)).getAdapter()).getData().get(1) instanceof Server
                && ((Server) ((BaseNodeAdapter) ((RecyclerView) page.findViewById(R.id.rcl_list)).getAdapter()).getData().get(1)).getAreaId() > 2000, 15_000));
        // The wait above ends only when two groups are listed and the second entry of the server
        // list is a server above 2000. The first entry is the group header, so index 1 is the
        // first server.
        RecyclerView groups = page.findViewById(R.id.rcl_name);
        assertEquals("神途·复古", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        BaseNodeAdapter servers = (BaseNodeAdapter) ((RecyclerView) page.findViewById(R.id.rcl_list)).getAdapter();
        assertTrue(servers.getData().get(0) instanceof ServerGroup);
        Server first = (Server) servers.getData().get(1);
        assertEquals(2002, first.getAreaId());
        // isNearPlay marks the server the user played on, which is listed first.
        assertTrue(first.isNearPlay);
    }

    @Test
    public void aPlayedServerOfALongGroupComesFirstAndTheOthersKeepTheirOrder() throws Exception {
        // Seeds the presenter's group data so the one group lists server 2020 as played.
        // nearPlayList reorders the given ServerGroup's list in place, because the test reads the
        // same servers list afterwards.
        MyGamePresenter presenter = new MyGamePresenter();
        Server played = new Server();
        played.setAreaId(2020);
        GroupListEntity group = new GroupListEntity();
        group.setServerList(List.of(played));
        BaseBeanListEntity<GroupListEntity> groups = new BaseBeanListEntity<>();
        groups.setList(List.of(group));
        BaseResponseBean<BaseBeanListEntity<GroupListEntity>> answer = new BaseResponseBean<>();
        answer.setEntity(groups);
        presenter.mNameData.setValue(answer);
        // thirty-two servers, 2000 to 2031
        List<Server> servers = new ArrayList<>();
        // Expected order is 2020 first, then 2000 to 2031 without 2020 (skipped at i = 20): 2020,
        // 2000, ..., 2019, 2021, ..., 2031.
        List<Integer> expected = new ArrayList<>(List.of(2020));
        for (int i = 0; i < 32; i++) {
            Server server = new Server();
            server.setAreaId(2000 + i);
            servers.add(server);
            if (i != 20) {
                expected.add(2000 + i);
            }
        }
        ServerGroup serverGroup = new ServerGroup();
        serverGroup.setServers(servers);

        // nearPlayList is private, so it is reached by reflection and called with a list of one
        // ServerGroup and 0.
        Method nearPlayList = MyGamePresenter.class.getDeclaredMethod("nearPlayList", List.class, int.class);
        nearPlayList.setAccessible(true);
        nearPlayList.invoke(presenter, List.of(serverGroup), 0);

        List<Integer> order = new ArrayList<>();
        for (Server server : servers) {
            order.add(server.getAreaId());
        }
        assertEquals(expected, order);
    }

    @Test
    public void aGroupWhoseServerListCannotBeReadOffersARetry() {
        MainActivity main = startCamp();
        DialogFragment dialog;
        View page;
        // Marks requests under /oem/ as failing on the test server. Clearing this in finally stops
        // the failure from leaking into later tests even if the wait fails.
        server.down.add("/oem/");
        try {
            page = openMyGames(main, logIn());
            // The retry appears as a dialog fragment tagged VersionUpdateDialog; findDialog counts
            // it only once its view exists.
            assertTrue(host.runUntil(() -> findDialog(main) != null, 15_000));
            dialog = findDialog(main);
        } finally {
            // The server is restored before the retry is tapped, so the retry can succeed.
            server.down.clear();
        }
        dialog.getView().findViewById(R.id.tv_reset).performClick();

        // Retry reloads the server list; more than one row means at least the group header and one
        // server came back.
        assertTrue(host.runUntil(() -> rows(page, R.id.rcl_list) > 1, 10_000));
    }

    private static DialogFragment findDialog(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialog");
        // A fragment still being created has no view yet and counts as absent.
        return dialog != null && dialog.getView() != null ? (DialogFragment) dialog : null;
    }

    @Test
    public void noPlayedGroupsShowTheEmptyViewThatLeadsHome() {
        // AppUserInfo is a shared singleton, so the channel's group id is saved first and restored
        // in finally.
        int adGroup = AppUserInfo.getInstance().getAdGroupId();
        MainActivity main = startCamp();
        // neither the channel nor a link names a game
        AppUserInfo.getInstance().setAdGroupId(0);
        SplashActivity.groupId = 0;
        View page;
        try {
            page = openMyGames(main, logIn());
            // With no group to show, the empty view's go-home button becomes visible.
            assertTrue(host.runUntil(() -> page.findViewById(R.id.qrb_to_home).isShown(), 10_000));
        } finally {
            AppUserInfo.getInstance().setAdGroupId(adGroup);
        }
        page.findViewById(R.id.qrb_to_home).performClick();

        // Tapping it selects the first page of the main pager.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
