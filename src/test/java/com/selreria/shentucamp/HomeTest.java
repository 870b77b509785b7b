/*
 * Tests the camp's home page. It covers the hot games, banner and open-server tabs filled from the
 * fake server, the banner hidden on an empty list, a refill after recreation, the error view and
 * its retry, opening a hot game's detail, and load-more paging of the history list. Most tests
 * first wait for two hot-game rows, which marks the end of the first load. Two tests take the home
 * fragment's presenter by reflection through presenter(), either to feed it an answer or to drive
 * paging directly.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.common.base.BaseFragment;
import com.common.http.BaseResponseBean;
import com.selreria.shentucamp.bean.entity.HotGameListEntity;
import com.selreria.shentucamp.bean.requestbean.OpenServerReq;
import com.selreria.shentucamp.game.activity.GameDetailActivity;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.fragment.HomeFragment;
import com.selreria.shentucamp.home.presenter.HomePresenter;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HomeTest extends AppTest {

    /**
     * Returns 0 while no adapter is set, so runUntil can poll before the list is bound instead of
     * throwing.
     */
    private static int rows(MainActivity main, int listId) {
        RecyclerView list = main.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsHotGamesBannerAndTheOpenServerTabs() {
        MainActivity main = startCamp();

        assertTrue(host.runUntil(() -> rows(main, R.id.rv_home_hot_recommend) == 2, 10_000));
        assertTrue(main.findViewById(R.id.qiv_banner).isShown());
        ViewPager2 tabs = main.findViewById(R.id.vp_server_open);
        RecyclerView today = main.findViewById(R.id.rv_home_open_server);
        assertTrue(host.runUntil(() -> today.getAdapter().getItemCount() >= 2, 10_000));
        // Three open-server tabs, checked after the first tab's list has at least two rows.
        assertEquals(3, tabs.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyBannerListHidesTheBanner() throws Exception {
        MainActivity main = startCamp();
        assertTrue(host.runUntil(() -> rows(main, R.id.rv_home_hot_recommend) == 2, 10_000));
        HotGameListEntity entity = new HotGameListEntity();
        entity.setBanners(new ArrayList<>());
        entity.setHotGames(new ArrayList<>());
        BaseResponseBean<HotGameListEntity> answer = new BaseResponseBean<>();
        answer.setStatus(true);
        answer.setEntity(entity);

        // Sets the presenter's LiveData as though the server had answered. setValue notifies
        // active observers on the calling thread, so the banner can be checked straight after.
        presenter(main).mHotData.setValue(answer);

        assertFalse(main.findViewById(R.id.qiv_banner).isShown());
    }

    @Test
    public void theOpenServerPagesAreFilledAgainWhenTheScreenIsRecreated() {
        MainActivity main = startCamp();
        assertTrue(host.runUntil(() -> rows(main, R.id.rv_home_hot_recommend) == 2, 10_000));

        main.recreate();
        // recreate replaces the activity instance, so the test waits until the top activity is a
        // new object.
        assertTrue(host.runUntil(() -> host.top() != main, 5_000));
        MainActivity again = (MainActivity) host.top();

        assertTrue(host.runUntil(() -> rows(again, R.id.rv_home_open_server) >= 2, 10_000));
    }

    @Test
    public void aFailedRequestShowsTheErrorViewAndItsRetryReloads() {
        // With the auction-ad path down, the first load fails and the error view is shown.
        server.down.add("/ad/api/ads/auctionad");
        MainActivity main;
        try {
            main = startCamp();
            assertTrue(shows(main.findViewById(R.id.view_error)));
        } finally {
            // Clears every down path before tapping refresh, so the retry can load.
            server.down.clear();
        }
        main.findViewById(R.id.qrb_refresh).performClick();

        assertTrue(host.runUntil(() -> rows(main, R.id.rv_home_hot_recommend) == 2, 10_000));
        assertFalse(main.findViewById(R.id.view_error).isShown());
    }

    @Test
    public void aHotGameOpensItsDetailWithItsServers() {
        MainActivity main = startCamp();
        RecyclerView hot = main.findViewById(R.id.rv_home_hot_recommend);
        assertTrue(host.runUntil(() -> hot.getChildCount() == 2, 10_000));

        // Child 1 is game 102, whose detail has one opened group with three servers.
        hot.getChildAt(1).performClick();

        assertTrue(host.runUntil(() -> host.top() instanceof GameDetailActivity, 5_000));
        RecyclerView servers = host.top().findViewById(R.id.rcl_list);
        // game 102: one group, opened, with its three servers
        assertTrue(host.runUntil(() -> servers.getAdapter().getItemCount() == 4, 10_000));
    }

    @Test
    public void loadingMoreKeepsThePageWhenANextPageIsEmptyOrFails() throws Exception {
        MainActivity main = startCamp();
        assertTrue(host.runUntil(() -> rows(main, R.id.rv_home_hot_recommend) == 2, 10_000));
        HomePresenter presenter = presenter(main);
        // The presenter's own request object, so its page index and tag show the paging state as
        // it changes.
        OpenServerReq history = presenter.getHistoryReq();
        assertTrue(host.runUntil(() -> history.getNextRefreshTag() != null, 10_000));
        // The tag from the first page must be sent with the next page request.
        String tag = history.getNextRefreshTag();

        presenter.getHistoryData(false);
        // A load-more asks for PageIndex=2 with the saved tag. Once the fake server's answer has
        // been handled, the index is back at 1.
        assertTrue(host.runUntil(() -> server.requests.contains("GET /ad/api/ads/openservergame?DateMode=2&PageSize=20&PageIndex=2&NextRefreshTag=" + tag + "&ClientType=2")
                && history.getPageIndex() == 1, 10_000));
        server.down.add("/ad/api/ads/openservergame");
        try {
            presenter.getHistoryData(false);
            // The index is raised to 2 as soon as the request starts. After the failure settles
            // within a second, it returns to 1 and the tag stays the same.
            assertEquals(2, history.getPageIndex());
            host.run(1_000);
        } finally {
            server.down.clear();
        }
        assertEquals(1, history.getPageIndex());
        assertEquals(tag, history.getNextRefreshTag());
    }

    private static HomePresenter presenter(MainActivity main) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                // mPresenter is declared on BaseFragment. getDeclaredField does not see inherited
                // fields, so it is looked up there and not on HomeFragment.
                Field field = BaseFragment.class.getDeclaredField("mPresenter");
                field.setAccessible(true);
                return (HomePresenter) field.get(fragment);
            }
        }
        // Fails the test if no HomeFragment is attached.
        throw new AssertionError("no home page");
    }
}
