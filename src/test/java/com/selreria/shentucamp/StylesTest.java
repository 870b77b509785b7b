/*
 * Drives the launcher's server-list fragments, each chosen by the layout attribute of game 101's
 * list file. It taps rows of their lists and grids, clicks buttons found by view name, and checks
 * panel visibility and the server id left in GlobalStatus. The helpers share state through
 * singletons: GlobalStatus.sServerID, the test-server flag of OEMServerList and the entries of
 * RecentLoginServerList. The paged styles 5, 5 skin and 6 share one scenario, and so do styles 2
 * and 3. A test group appears after five quick touches and is hidden again by five more.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.fragment.STServerListStyle2Fragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle3Fragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle5CustomFragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle5Fragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle6Fragment;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The launcher's server-list styles 2, 3, 5, 5 skin and 6, each chosen by its server-list file. */
public class StylesTest extends LauncherAppTest {

    /** Opens game 101's list in the style and accepts the user protocol the first list asks for. */
    private MainActivity open(String layout, Class<? extends Fragment> style) throws Exception {
        // The 1001 is passed through to LauncherAppTest's openAccepted as it stands.
        MainActivity main = openAccepted(oem(101, layout), 1001);
        // Fails at once if the layout attribute chose a fragment other than the expected style.
        assertTrue(style.isInstance(fragment(main)));
        return main;
    }

    private void tap(AdapterView<?> list, int row) {
        // Waits until the adapter holds more than row items, so tapping row 1 needs at least two;
        // a tap on an adapter not yet filled would find no view.
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 5_000));
        // The row view is built fresh from the adapter, and both position and id are row, so
        // listeners that read either get the same number.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Gives work that the click posts 100 ms to run before the caller checks the result.
        host.run(100);
    }

    @Test
    public void style2ShowsTheNoticeOnceThenGroupsAndServersInTheListsColumns() throws Exception {
        // The notice comes first and server selection stays invisible until the notice is closed.
        MainActivity main = open("SINGLE_SELECT_SERVER2", STServerListStyle2Fragment.class);
        assertEquals(View.VISIBLE, view(main, "RLNotice").getVisibility());
        assertEquals(View.INVISIBLE, view(main, "RLSelectServer").getVisibility());
        view(main, "BtnCloseNotice").performClick();
        assertEquals(View.VISIBLE, view(main, "RLSelectServer").getVisibility());

        GridView servers = (GridView) view(main, "GvBottom");
        // The server grid has three columns.
        assertEquals(3, servers.getNumColumns());
        // Tapping the second group (row 1) fills the server grid with its two servers.
        tap((ListView) view(main, "LvServerGroup"), 1);
        assertEquals(2, servers.getAdapter().getCount());
        // The second server of that group selects id 1012.
        tap(servers, 1);
        assertEquals(1012, GlobalStatus.sServerID);

        main.finish();
        // Opened without accepting the protocol again, since it was accepted above; the notice
        // must not cover the list a second time.
        MainActivity again = openLauncher(oem(101, "SINGLE_SELECT_SERVER2"), 1001);
        listScreen(again);
        host.run(200);
        assertEquals(View.VISIBLE, view(again, "RLSelectServer").getVisibility());
    }

    @Test
    public void style3MarksUnreadEditionsAndShowsTheirContents() throws Exception {
        MainActivity main = open("SINGLE_SELECT_SERVER3", STServerListStyle3Fragment.class);
        // The first group lists four editions, and imageTip1 marks the first one as unread.
        tap((ListView) view(main, "LvLeftBottom"), 0);
        assertEquals(4, ((GridView) view(main, "GvServer")).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(main, "imageTip1").getVisibility());

        // Reading an edition opens its content panel and clears its own mark only: mark 1 goes
        // while mark 2 stays visible.
        view(main, "Btn1").performClick();
        assertEquals(View.VISIBLE, view(main, "RLC").getVisibility());
        assertTrue(((TextView) view(main, "TvEditionContent")).getText().toString().contains("修复已知问题"));
        assertEquals(View.INVISIBLE, view(main, "imageTip1").getVisibility());
        assertEquals(View.VISIBLE, view(main, "imageTip2").getVisibility());

        // the second group has no editions: no marks
        tap((ListView) view(main, "LvLeftBottom"), 1);
        assertEquals(View.INVISIBLE, view(main, "imageTip2").getVisibility());
    }

    /** The grid of the pager's first page, once the pager has laid its pages out. */
    private GridView grid(MainActivity main) {
        ViewPager pager = (ViewPager) view(main, "VpServerGroupList");
        // The pager adds its page views only after a layout pass, so the grid is not there at
        // once.
        assertTrue(host.runUntil(() -> pager.getChildCount() > 0, 5_000));
        // Looked up again on every call rather than kept, so each check reads whatever page 0
        // holds at that moment.
        return pager.getChildAt(0).findViewById(UIUtil.getViewId(main, "GvServerGroup"));
    }

    /**
     * The paged styles: the groups in the pager's grid, a group's servers, the notice and
     * contact panels, the start animation, and five taps on the server page showing the test
     * groups.
     */
    private void pagedStyle(String layout, Class<? extends Fragment> style, boolean animated) throws Exception {
        MainActivity main = open(layout, style);
        // The first page shows two groups; tapping group 0 puts its four servers into the same
        // grid, and tapping server 1 selects id 1002.
        assertEquals(2, grid(main).getAdapter().getCount());
        tap(grid(main), 0);
        assertEquals(4, grid(main).getAdapter().getCount());
        tap(grid(main), 1);
        assertEquals(1002, GlobalStatus.sServerID);

        // Btn1 opens the edition panel and BtnCloseEdition closes it; the same close button later
        // closes the contact panel too.
        view(main, "Btn1").performClick();
        assertEquals(View.VISIBLE, view(main, "RLEditionInfo").getVisibility());
        assertTrue(((TextView) view(main, "TvContent")).getText().toString().contains("火爆开启"));
        view(main, "BtnCloseEdition").performClick();
        assertEquals(View.INVISIBLE, view(main, "RLEditionInfo").getVisibility());
        view(main, "BtnContact").performClick();
        assertEquals(View.VISIBLE, view(main, "RLContact").getVisibility());
        assertEquals("800012345", ((TextView) view(main, "QQContent")).getText().toString());
        view(main, "BtnCloseEdition").performClick();
        // Only styles 5 and 6 run the start animation; the skin style passes false.
        if (animated) {
            assertTrue(((AnimationDrawable) view(main, "IvAnimStartGame").getBackground()).isRunning());
        }

        // Five touch-downs in quick succession turn on the test servers.
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertTrue(OEMServerList.getInstance().getShowTestServer());
        view(main, "BtnBack").performClick();
        // Back on the group page there are now three groups: the two listed and the test group.
        assertEquals(3, grid(main).getAdapter().getCount());
        // The flag lives in a singleton, so it is turned off again before the next test.
        OEMServerList.getInstance().setShowTestServer(false);
        assertFalse(OEMServerList.getInstance().getShowTestServer());
    }

    @Test
    public void style5PagesGroupsAndServers() throws Exception {
        pagedStyle("SINGLE_SELECT_SERVER5", STServerListStyle5Fragment.class, true);
    }

    @Test
    public void style5SkinPagesGroupsAndServers() throws Exception {
        pagedStyle("SINGLE_SELECT_SERVER_SKIN", STServerListStyle5CustomFragment.class, false);
    }

    @Test
    public void style6PagesGroupsAndServers() throws Exception {
        pagedStyle("SINGLE_SELECT_SERVER6", STServerListStyle6Fragment.class, true);
    }

    /** The player last played a server that is no longer listed, and 二区 before it. */
    private static void recentLogins() {
        // 9999 is not in the served list, so only the 1002 entry can be shown.
        RecentLoginServerList.getInstance().getArrayList().add(Map.of("ServerID", "9999", "ServerName", "九九区", "Res", "1"));
        RecentLoginServerList.getInstance().getArrayList().add(Map.of("ServerID", "1002", "ServerName", "二区 沙巴克", "Res", "1"));
    }

    /** Styles 2 and 3 list only the recent servers still listed, in the named grid; a tap picks the one shown. */
    private void shownRecentServer(String layout, Class<? extends Fragment> style, String grid) throws Exception {
        recentLogins();
        MainActivity main = open(layout, style);
        GridView recent = (GridView) view(main, grid);
        // Of the two recent entries only 1002 is still listed, so the grid holds one row and
        // tapping row 0 selects 1002.
        assertEquals(1, recent.getAdapter().getCount());
        tap(recent, 0);
        assertEquals(1002, GlobalStatus.sServerID);
    }

    @Test
    public void style2ChoosesTheRecentServerThatItShows() throws Exception {
        shownRecentServer("SINGLE_SELECT_SERVER2", STServerListStyle2Fragment.class, "GvTop");
    }

    @Test
    public void style3ChoosesTheRecentServerThatItShows() throws Exception {
        shownRecentServer("SINGLE_SELECT_SERVER3", STServerListStyle3Fragment.class, "GvServer");
    }

    /** The paged styles' recent-login page lists only the servers still listed; a tap picks the one shown. */
    private void pagedRecentServer(String layout, Class<? extends Fragment> style) throws Exception {
        recentLogins();
        MainActivity main = open(layout, style);
        // Switches the pager to the recent-login page; the 100 ms let it lay out that page before
        // grid() reads it.
        view(main, "BtnLoginList").performClick();
        host.run(100);
        assertEquals(1, grid(main).getAdapter().getCount());
        tap(grid(main), 0);
        assertEquals(1002, GlobalStatus.sServerID);
    }

    @Test
    public void style5ChoosesTheRecentServerThatItShows() throws Exception {
        pagedRecentServer("SINGLE_SELECT_SERVER5", STServerListStyle5Fragment.class);
    }

    @Test
    public void style5SkinChoosesTheRecentServerThatItShows() throws Exception {
        pagedRecentServer("SINGLE_SELECT_SERVER_SKIN", STServerListStyle5CustomFragment.class);
    }

    @Test
    public void style6ChoosesTheRecentServerThatItShows() throws Exception {
        pagedRecentServer("SINGLE_SELECT_SERVER6", STServerListStyle6Fragment.class);
    }

    @Test
    public void style3EditionsAskForAGroupWhenTheTestGroupIsHiddenAgain() throws Exception {
        MainActivity main = open("SINGLE_SELECT_SERVER3", STServerListStyle3Fragment.class);
        // the list is updated to one whose only group is a test group
        assertTrue(OEMServerList.getInstance().parseXML(new ByteArrayInputStream(("<OEMServerList layout=\"SINGLE_SELECT_SERVER3\">"
                + "<group id=\"9\" name=\"测试区\" appid=\"st109\" location=\"0\"><edition index=\"0\"/><edition index=\"1\"/>"
                + "<edition index=\"2\"/><edition index=\"3\"/></group></OEMServerList>").getBytes(StandardCharsets.UTF_8))));
        // five quick touches show the test group, five more hide it: no group is left
        for (int i = 0; i < 10; i++) {
            long now = SystemClock.uptimeMillis();
            main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        // With the only group hidden, the left list is empty.
        assertEquals(0, ((ListView) view(main, "LvLeftBottom")).getAdapter().getCount());
        // Asking for an edition with no group chosen only shows the prompt toast.
        view(main, "Btn1").performClick();
        assertEquals("请先选择版本", launcherToast());
    }
}
