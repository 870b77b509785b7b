/*
 * Exercises the launcher that is opened with the camp's token. It covers the account hand-over,
 * the server-list screen chosen by the oem list's layout, group and server choice, the protocol
 * and contact dialogs, the agent list with its favourites, the BaiChuan lists, a refused
 * permission, toasts and teardown. Screens are reached through the base class's openLauncher,
 * listScreen and tapRow, which wait on the host and the fake server; views are found by resource
 * name through view(). A few tests work on singletons or adapters directly, parsing generated
 * agent XML or adding items to the recent-login adapter.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;


import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.RecentLoginListAdapter;
import com.zalvidor.shentu.ui.fragment.STAgentListStyleFragment;
import com.zalvidor.shentu.ui.fragment.STServerListBaiChuanFragment;
import com.zalvidor.shentu.ui.fragment.STServerListMultiFragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle1Fragment;
import com.zalvidor.shentu.ui.fragment.STServerListStyle1FragmentTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** The launcher: the camp's hand-over, its main screen and the server-list screens. */
public class LauncherTest extends LauncherAppTest {

    @Test
    public void theCampsTokenOpensTheGamesServerList() throws Exception {
        // The oem value holds two lists separated by ";". The first names a file the fake server
        // does not serve, and the assertions below show that game 101's list, the second entry, is
        // the one used.
        MainActivity main = openLauncher(server.base + "/config/Gone.xml;" + oem(101, null), 1001);

        // 42 and player1 are the user id and name put into the token by the base class.
        assertEquals(42, AppInfo.getInstance().getUserId());
        assertEquals("player1", new JSONObject(PlatformSDK.getAccountInfo()).getString("user_name"));
        assertTrue(listScreen(main) instanceof STServerListStyle1FragmentTest);
        ListView groups = (ListView) view(main, "LvCenter");
        ListView servers = (ListView) view(main, "LvRight");
        // Four servers in the first group and two groups overall. The second group has two
        // servers, and its first is 1011 with resource type "2".
        assertTrue(host.runUntil(() -> servers.getAdapter().getCount() == 4, 5_000));
        assertEquals(2, groups.getAdapter().getCount());
        tapRow(groups, 1);
        assertEquals(2, servers.getAdapter().getCount());
        tapRow(servers, 0);
        assertEquals(1011, GlobalStatus.sServerID);
        assertEquals("2", GlobalStatus.sResourceType);
    }

    @Test
    public void theFirstGroupTappedFourTimesShowsTheTestServers() throws Exception {
        MainActivity main = openLauncher(oem(101, null), 1001);
        listScreen(main);
        ListView groups = (ListView) view(main, "LvCenter");
        for (int i = 0; i < 4; i++) {
            tapRow(groups, 0);
        }
        // The fourth tap on the first group adds the test-server group, taking the group count
        // from 2 to 3.
        assertEquals(3, groups.getAdapter().getCount());
        assertTrue(OEMServerList.getInstance().getShowTestServer());
        // Resets the singleton flag so that later tests see only the normal groups.
        OEMServerList.getInstance().setShowTestServer(false);
    }

    @Test
    public void aServerListThatCannotBeHadShowsTheRetryAlert() throws Exception {
        // Every /oem/ request fails, so the list cannot be fetched and the retry alert appears.
        server.down.add("/oem/");
        try {
            MainActivity main = openLauncher(oem(101, null), 1001);
            assertTrue(host.runUntil(() -> dialog() != null && dialog().isShowing()
                    && ((TextView) view(dialog(), "TvContent")).getText().toString().startsWith("文件更新失败"), 10_000));
        } finally {
            server.down.remove("/oem/");
        }
        // The path is up again before OK, so the retry loads the list.
        view(dialog(), "BtnOk").performClick();
        assertTrue(listScreen(host.top()) instanceof STServerListStyle1FragmentTest);
    }

    @Test
    public void anUntickedProtocolStopsTheStart() throws Exception {
        MainActivity main = openLauncher(oem(101, null), 1001);
        listScreen(main);
        ((CheckBox) view(main, "CbUserProtocol")).setChecked(false);
        view(main, "BtnStartGame").performClick();
        assertEquals("请勾选同意下方的服务协议, 才可进入游戏哦", launcherToast());
    }

    @Test
    public void theProtocolOpensUntilAcceptedAndDecliningItLeaves() throws Exception {
        MainActivity main = openLauncher(oem(101, null), 1001);
        listScreen(main);
        // The protocol dialog opens by itself on the first list.
        assertTrue(host.runUntil(() -> dialog() != null && view(dialog(), "BtnCloseProtocol") != null, 5_000));
        Dialog protocol = dialog();
        view(protocol, "BtnCloseProtocol").performClick();
        host.run(100);
        // Closing the protocol without accepting shows a confirmation that mentions refusal.
        assertTrue(((TextView) view(dialog(), "TvContent")).getText().toString().contains("拒绝"));
        // Leaving may throw Host.AppExit. The exit counter is compared before and after, so the
        // test checks the request and not the exception.
        int exits = Host.exitRequests;
        try {
            view(dialog(), "BtnOk").performClick();
        } catch (Host.AppExit expected) {
            // the app leaves
        }
        assertEquals(exits + 1, Host.exitRequests);
    }

    @Test
    public void theContactDialogCopiesTheWeChatId() throws Exception {
        MainActivity main = openLauncher(oem(101, null), 1001);
        listScreen(main);
        view(main, "BtnContact").performClick();
        host.run(100);
        view(dialog(), "BtnCopyWx").performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shentu_kf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aListNamingNoStyleShowsTheDefaultList() throws Exception {
        // The DEFAULT layout selects the plain style-1 screen. Its second server row is 1002.
        MainActivity main = openLauncher(oem(101, "DEFAULT"), 1001);
        assertTrue(listScreen(main) instanceof STServerListStyle1Fragment);
        ListView servers = (ListView) view(main, "LvRight");
        tapRow(servers, 1);
        assertEquals(1002, GlobalStatus.sServerID);
    }

    @Test
    public void withoutServerListsTheAgentListLeadsToAGamesMultiList() throws Exception {
        // An empty oem value and server 0 give no server lists, so the agent list is shown. Row 5
        // of its left list shows two agents.
        MainActivity main = openLauncher("", 0);
        assertTrue(listScreen(main) instanceof STAgentListStyleFragment);
        tapRow((ListView) view(main, "LvCenter"), 5);
        ListView agents = (ListView) view(main, "LvRight");
        assertEquals(2, agents.getAdapter().getCount());
        // Tapping the star on agent row 0 adds exactly one favourite.
        agents.getAdapter().getView(0, null, agents).findViewById(UIUtil.getViewId(main, "ImageStar")).performClick();
        assertEquals(1, com.zalvidor.shentu.db.FavoriteAgentList.getInstance().getArrayList().size());

        tapRow(agents, 0);
        // Tapping an agent opens that game's multi list. The back button returns to the agent
        // list.
        assertTrue(host.runUntil(() -> fragment(main) instanceof STServerListMultiFragment && fragment(main).isResumed(), 10_000));
        tapRow((ListView) view(main, "ListViewCenter"), 0);
        assertTrue(GlobalStatus.sServerID > 0);
        view(main, "BtnBack").performClick();
        assertTrue(host.runUntil(() -> fragment(main) instanceof STAgentListStyleFragment, 5_000));
    }

    @Test
    public void theBaiChuanListsComeFromItsServerAndRecordThePlay() throws Exception {
        // The BaiChuan layout with server 51002 shows six servers, with 1002 preselected.
        MainActivity main = openLauncher(oem(101, "MULTI_SERVER_LIST_BAICHUN"), 51002);
        assertTrue(listScreen(main) instanceof STServerListBaiChuanFragment);
        ListView all = (ListView) view(main, "LvServerList");
        assertTrue(host.runUntil(() -> all.getAdapter().getCount() == 6, 5_000));
        assertEquals(1002, GlobalStatus.sServerID);

        // With the launcher's files down, the start fails after the play has been recorded. The
        // operationPlayCreate request must still be sent, followed by an alert.
        server.down.add("/launcher/");
        try {
            view(main, "BtnStartGame").performClick();
            assertTrue(host.runUntil(() -> server.requests.stream().anyMatch(r -> r.contains("operationPlayCreate")), 5_000));
            assertTrue(host.runUntil(() -> dialog() != null && dialog().isShowing() && view(dialog(), "TvContent") != null, 5_000));
        } finally {
            server.down.remove("/launcher/");
        }
        main.finish();
        MainActivity again = openLauncher(oem(101, "MULTI_SERVER_LIST_BAICHUN"), 51002);
        listScreen(again);
        ListView history = (ListView) view(again, "LvServerList1");
        // On reopening, the history list holds the one recorded play.
        assertTrue(host.runUntil(() -> history.getAdapter().getCount() == 1, 5_000));
    }

    @Test
    public void aRefusedPermissionIsAskedForAgain() throws Exception {
        // The phone-state permission is denied before opening, so the reported denial is answered
        // with the alert asking for it again.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MainActivity main = openLauncher(oem(101, null), 1001);
        main.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(org.robolectric.Shadows.shadowOf(alert).getMessage().toString().contains("访问设备识别码和状态权限"));
    }

    @Test
    public void theAgentListIsFilledAgainWhenTheScreenComesBack() throws Exception {
        MainActivity main = openLauncher("", 0);
        listScreen(main);
        tapRow((ListView) view(main, "LvCenter"), 5);
        ListView agents = (ListView) view(main, "LvRight");
        agents.getAdapter().getView(0, null, agents).findViewById(UIUtil.getViewId(main, "ImageStar")).performClick();

        // Covering and uncovering the list resumes the fragment. The favourites group, index 1,
        // must be refilled with the one starred agent.
        host.launch(android.app.Activity.class, null).finish();   // another screen covers the list, then leaves
        assertTrue(host.runUntil(() -> host.top() == main && fragment(main).isResumed(), 5_000));
        assertEquals(1, ((ExpandableListView) view(main, "Elv")).getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void childrenAddedForALaterGroupFirstStayWithIt() {
        RecentLoginListAdapter adapter = new RecentLoginListAdapter(RuntimeEnvironment.getApplication());
        adapter.addGroupItem("最近登录");
        adapter.addGroupItem("我的收藏");
        // Children are added for group 1 before group 0; they must still count under group 1.
        adapter.addChildItem(1, java.util.Arrays.asList("b"));
        adapter.addChildItem(0, java.util.Arrays.asList("a"));
        assertEquals(1, adapter.getChildrenCount(1));
    }

    @Test
    public void agentsSharingStartTimesAreSortedAndKeepTheirTestMark() throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder xml = new StringBuilder("<AgentList>");
        // Forty agents start two to six days ahead, since (2 + i % 5) gives 2..6. For example, i =
        // 7 gives 7 % 5 = 2, so four days. Many agents therefore share a start time, and only
        // agent 0 is marked as a test.
        for (int i = 0; i < 40; i++) {
            String start = format.format(new java.util.Date(System.currentTimeMillis() + (2 + i % 5) * 86_400_000L));
            xml.append("<item GroupID=\"").append(i).append("\" GroupName=\"g").append(i).append("\" StartTime=\"")
                    .append(start).append("\" AbleNew=\"0\" IsTest=\"").append(i == 0 ? 1 : 0).append("\"/>");
        }
        // Written to the path AgentList reads from, then parsed directly.
        java.io.File file = new java.io.File(com.zalvidor.shentu.db.AgentList.getInstance().getPath());
        java.nio.file.Files.write(file.toPath(), xml.append("</AgentList>").toString().getBytes("UTF-8"));

        com.zalvidor.shentu.db.AgentList.getInstance().parseXml(file);
        java.util.List<com.zalvidor.shentu.model.Agent> later = com.zalvidor.shentu.db.AgentList.getInstance().getArrayList(5);
        assertEquals(40, later.size());
        // The format is fixed-width, year first, so comparing the start strings gives time order.
        // Equal times must simply not break the non-decreasing order.
        for (int i = 1; i < later.size(); i++) {
            assertTrue(later.get(i - 1).getStartTime().compareTo(later.get(i).getStartTime()) <= 0);
        }
        com.zalvidor.shentu.model.Agent test = com.zalvidor.shentu.db.AgentList.getInstance().getAgentObjByAgentID("0");
        com.zalvidor.shentu.model.Agent other = com.zalvidor.shentu.db.AgentList.getInstance().getAgentObjByAgentID("1");
        // isTest is read by reflection, so the parsed mark is checked without an accessor.
        assertTrue(org.robolectric.util.ReflectionHelpers.<Boolean>getField(test, "isTest"));
        assertFalse(org.robolectric.util.ReflectionHelpers.<Boolean>getField(other, "isTest"));
    }

    @Test
    public void theLauncherToastShowsShortLongAndTimedMessages() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Each ToastUtil variant must put its own text into the launcher's toast view.
        new com.zalvidor.shentu.util.ToastUtil(context).Short("短").show();
        assertEquals("短", launcherToast());
        new com.zalvidor.shentu.util.ToastUtil(context).Long("长").show();
        assertEquals("长", launcherToast());
        new com.zalvidor.shentu.util.ToastUtil(context).IndefiniteDuration("定时", 3).show();
        assertEquals("定时", launcherToast());
    }

    @Test
    public void theLoadingTextShowsAndTheProtocolLinksDeclineAsksToLeave() throws Exception {
        MainActivity main = openAccepted(oem(101, null), 1001);
        main.showLoadingDialog("正在获取服务器列表");
        host.run(100);
        assertEquals("正在获取服务器列表", ((TextView) view(dialog(), "TextExplain")).getText().toString());
        main.hideAllDialog();
        // The protocol link reopens the protocol even after it was accepted. Closing it again
        // shows the refusal confirmation.
        view(main, "TvUserProtocol").performClick();
        host.run(100);
        view(dialog(), "BtnCloseProtocol").performClick();
        host.run(100);
        assertTrue(((TextView) view(dialog(), "TvContent")).getText().toString().contains("拒绝"));
    }

    @Test
    public void aClosedLauncherNoLongerHearsTheEventBus() throws Exception {
        MainActivity main = openLauncher(oem(101, null), 1001);
        listScreen(main);
        main.finish();
        host.run(100);
        // After finish, the activity must no longer be registered on the default EventBus.
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(main));
    }
}
