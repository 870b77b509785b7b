/*
 * Runs a game server picker: a list of server groups, a grid of servers, a recent-login mode, four
 * edition-content buttons with unread markers, and a start-game button. Each selection is written
 * into static GlobalStatus fields, and clickStartGameBtn later reads sServerID from them.
 * selectServerGroupIndex and isShowRecent together decide where selectServer reads from: the
 * selected group's server list, or shownRecentList when the index is -1 and recent mode is on.
 * onStart calls initView before updateUI, because updateUI works through the adapters and the
 * recent-login button that initView looks up. Five quick touches anywhere toggle whether test
 * servers are listed.
 */
package com.zalvidor.shentu.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.ServerGroupList3Adapter;
import com.zalvidor.shentu.ui.adapter.ServerListAdapter3;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.ui.widget.MarqueeTextView;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class STServerListStyle3Fragment extends STBaseFragment {

    /**
     * Adapter for the server grid. It stays null until initView finds GvServer, and each refresh
     * method returns early while it is null.
     */
    private ServerListAdapter3 serverListAdapter;
    /**
     * Adapter for the group list. It is created in initView only when LvLeftBottom exists, and it
     * holds one row per non-null group.
     */
    private ServerGroupList3Adapter serverGroupListAdapter;
    /**
     * When true, selectServer treats a grid position as an index into shownRecentList instead of
     * into the selected group's server list.
     */
    private boolean isShowRecent = false;
    /** The recent-login records the grid shows in recent-login mode, in its order. */
    private final ArrayList<Map<String, String>> shownRecentList = new ArrayList<>();
    /**
     * Kept as a field because several methods switch its background: "st_style_3_11" marks
     * recent-login mode and "st_style_3_10" marks group mode.
     */
    private Button btnRecentLogin;
    // 当前选的是哪个版本
    private int selectServerGroupIndex = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public STServerListStyle3Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is found by name through UIUtil. The touch listener is registered only while
        // an activity is attached, and it assumes that activity is a MainActivity.
        View rootView = inflater.inflate(UIUtil.getLayoutId(getContext(),
                "st_fragment_single_server_list3"), container, false);

        // 连续点击5次切换测试服显示
        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerSTTouchListener(new STTouchListener() {
                @Override
                public void onTouchEvent(MotionEvent event) {
                    // A touch counts toward the streak if it comes within 1500 ms of the previous
                    // one, or if touchTime is 0 after a reset. For example, touches at t, t+400,
                    // t+900, t+1300 and t+1700 raise the count to 5.
                    long time = System.currentTimeMillis();
                    if (time - touchTime < 1500 || touchTime == 0) {
                        touchCount++;
                        touchTime = time;
                    }
                    else {
                        // After a pause this touch is the first of a new count.
                        touchCount = 1;
                        touchTime = time;
                    }

                    // Both counters go back to zero so the next touch starts a new streak. The
                    // flag is then flipped, and the group list is rebuilt with group 0 selected so
                    // the visible lists match the new test-server setting.
                    if (touchCount >= 5) {
                        touchCount = 0;
                        touchTime = 0;

                        boolean showTestServer =  OEMServerList.getInstance().getShowTestServer();
                        OEMServerList.getInstance().setShowTestServer(!showTestServer);

                        refreshServerGroupList();
                        selectServerGroup(0);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // This runs on every onStart, so the adapters and listeners are rebuilt each time the
        // fragment becomes visible, and updateUI then fills them.
        super.onStart();
        initView();
        updateUI();
    }

    @Override
    public void initView() {

        RelativeLayout RLMain = (RelativeLayout) activity
                .findViewById(UIUtil.getViewId(getContext(), "RLMain"));
        // The background and title images are set through UIUtil using drawable names.
        UIUtil.setRelativeLayoutBackgroud(getContext(), RLMain,
                UIUtil.getDrawableId(getContext(), "st_style_3_09"));
        RelativeLayout RL = (RelativeLayout) activity
                .findViewById(UIUtil.getViewId(getContext(), "RL"));
        // Both width and height are taken as fractions of the screen width (see setViewPercent).
        setViewPercent(RL, 0.18, 0.82);
        RelativeLayout RR = (RelativeLayout) activity
                .findViewById(UIUtil.getViewId(getContext(), "RR"));
        setViewPercent(RR, 0.18, 0.82);

        RelativeLayout RLC = (RelativeLayout) activity
                .findViewById(UIUtil.getViewId(getContext(), "RLC"));

        ImageView ivTitle = (ImageView) activity
                .findViewById(UIUtil.getViewId(getContext(), "IvTitleBg"));
        UIUtil.setImageViewBackground(getContext(), ivTitle,
                UIUtil.getDrawableId(getContext(), "st_style_3_02"));

        // 左下
        ListView lvLeftBottom = (ListView) activity
                .findViewById(UIUtil.getViewId(getContext(), "LvLeftBottom"));
        // Tapping a row selects the group at that adapter position.
        if (lvLeftBottom != null) {
            serverGroupListAdapter = new ServerGroupList3Adapter(getContext());
            lvLeftBottom.setAdapter(serverGroupListAdapter);
            lvLeftBottom
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each click is first reported to the GrowingIO VdsAgent, then
                            // handled.
                            VdsAgent.onItemClick(this, parent, view, position, id);
                            selectServerGroup(position);
                        }

                    });
        }

        // 右下
        GridView gvServer = (GridView) activity.findViewById(UIUtil.getViewId(
                getContext(), "GvServer"));
        if (gvServer != null) {
            serverListAdapter = new ServerListAdapter3(getContext());
            gvServer.setAdapter(serverListAdapter);
            // The grid starts empty and is filled by refreshServerList or
            // refreshRecentLoginServerList.
            serverListAdapter.clear();
            gvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    selectServer(position);
                }

            });
            // A transparent selector turns off the default press highlight, so the selected cell
            // is marked only through the adapter's setSelectItem.
            gvServer.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }

        // 开始游戏按钮
        Button button = (Button) activity.findViewById(UIUtil.getViewId(
                getContext(), "BtnStartGame"));
        // The size and background are applied before the null check that guards the listener
        // below.
        UIUtil.setVisibleSize(button, 464.0, 128.0);
        UIUtil.setBtnBackground(getContext(), button,
                UIUtil.getDrawableId(getContext(), "st_style_3_13"));
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    clickStartGameBtn();
                }
            });
        }

        // 几个版本相关按钮
        String[] title = {"开合区计划", "版本更新记录", "玩家封号规则", "版本与攻略"};
        // Buttons Btn0 to Btn3 match title indices 0 to 3. The same index picks the content in
        // getEditionContent and the marker imageTip0 to imageTip3. t and index are copied into
        // final locals so the listener can capture them.
        for (int i = 0; i < title.length; i++) {
            final String t = title[i];
            final int index = i;
            Button b = (Button) activity.findViewById(UIUtil.getViewId(
                    getContext(), "Btn" + String.valueOf(index)));
            if (b != null) {
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        showEditionContent(t, index);
                    }
                });
            }
        }
        // All four edition buttons start with the unselected background.
        clearEditionBtn();

        // 联系我们
        Button btnContactUs = (Button) activity.findViewById(UIUtil.getViewId(
                getContext(), "Btn4"));
        // Btn4 is the contact button, placed after the four edition buttons, and it uses the same
        // "st_style_3_07" background as an unselected edition button.
        UIUtil.setBtnBackground(getContext(), btnContactUs,
                UIUtil.getDrawableId(getContext(), "st_style_3_07"));
        if (btnContactUs != null) {
            btnContactUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ServiceCenterDialog dialog = new ServiceCenterDialog(getContext());
                    dialog.show();
                }
            });

            // INVISIBLE hides the button but keeps its space, so the layout does not shift.
            if (!Config.getInstance().showContactUsBtn()) {
                btnContactUs.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(btnContactUs, View.INVISIBLE);
            }
        }

        // 最近登录
        btnRecentLogin = (Button) activity.findViewById(UIUtil.getViewId(
                getContext(), "BtnRecentLogin"));
        if (btnRecentLogin != null) {
            btnRecentLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Switching to recent-login mode clears the selected server and game and sets
                    // the group index to -1. showOrHideTips, showEditionContent and saveTipsMD5
                    // all read -1 as "no group selected".
                    clearEditionBtn();

                    GlobalStatus.sServerID = 0;
                    GlobalStatus.sGameID = "";
                    selectServerGroupIndex = -1;
                    if (serverGroupListAdapter != null) {
                        serverGroupListAdapter.setSelectItem(-1);
                        serverGroupListAdapter.notifyDataSetChanged();
                    }
                    UIUtil.setBtnBackground(
                            getContext(),
                            btnRecentLogin,
                            UIUtil.getDrawableId(getContext(), "st_style_3_11"));

                    // RC is shown and RLC hidden, the reverse of what showEditionContent does. RLC
                    // is touched only when RC is found.
                    RelativeLayout RC = (RelativeLayout) activity
                            .findViewById(UIUtil.getViewId(getContext(), "RC"));
                    if (RC != null) {
                        RC.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(RC, View.VISIBLE);
                        RelativeLayout RLC = (RelativeLayout) activity
                                .findViewById(UIUtil.getViewId(getContext(), "RLC"));
                        RLC.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(RLC, View.INVISIBLE);
                    }

                    // The flag is set before the refresh, so the selectServer(0) call inside
                    // refreshRecentLoginServerList reads from shownRecentList.
                    isShowRecent = true;
                    refreshRecentLoginServerList();

                }
            });
        }

        initUserProtocolUI();

        setCopyRight();
    }

    /**
     * Scales a RelativeLayout child by screen width. For example, with sRealPixelWidth 1920, rateW
     * 0.18 and rateH 0.82, the view becomes 345 x 1574 after truncation. A null view or a zero
     * width leaves the layout params unchanged.
     */
    private void setViewPercent(View view, double rateW, double rateH) {
        if (view == null) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (ScreenUtil.sRealPixelWidth == 0) {
            // 防止崩溃
            return;
        }
        params.width = (int) (ScreenUtil.sRealPixelWidth * rateW);
        params.height = (int) (ScreenUtil.sRealPixelWidth * rateH);
        view.setLayoutParams(params);

    }

    @Override
    public void updateUI() {

        // The group list is rebuilt first, which highlights row 0 and sets the group-mode button
        // background. The branch below then chooses the starting mode: recent login if any recent
        // server is stored, otherwise group 0.
        refreshServerGroupList();

        // 最近登录
        if (RecentLoginServerList.getInstance().hasRecentServer()) {
            // 最近登录
            selectServerGroupIndex = -1;
            // The group highlight is removed and the button is restyled, because
            // refreshServerGroupList has just set them for group mode.
            if (serverGroupListAdapter != null) {
                serverGroupListAdapter.setSelectItem(-1);
                serverGroupListAdapter.notifyDataSetChanged();
            }
            UIUtil.setBtnBackground(getContext(), btnRecentLogin,
                    UIUtil.getDrawableId(getContext(), "st_style_3_11"));

            RelativeLayout RC = (RelativeLayout) activity
                    .findViewById(UIUtil.getViewId(getContext(), "RC"));
            if (RC != null) {
                RC.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(RC, View.VISIBLE);
                RelativeLayout RLC = (RelativeLayout) activity
                        .findViewById(UIUtil.getViewId(getContext(), "RLC"));
                RLC.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(RLC, View.INVISIBLE);
            }

            // This matches the recent-login click handler. The selected server comes from
            // selectServer(0) inside the refresh, and only when at least one record exists.
            isShowRecent = true;
            refreshRecentLoginServerList();
        } else {
            // 其他
            refreshServerList();
            selectServerGroup(0);
        }

        // The unread markers are recomputed after the mode is chosen, so in recent mode (index -1)
        // all four are hidden.
        showOrHideTips(); // 显示新内容提示

        // 显示版本号
        TextView tvAppVersion = (TextView) activity
                .findViewById(UIUtil.getViewId(getContext(), "TvAppVersion"));
        if (tvAppVersion != null) {
            // The version labels are filled on every updateUI call.
            tvAppVersion.setText("App v" + AppInfo.getInstance().getVersionName());
        }
        TextView tvSoVersion = (TextView) activity
                .findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (tvSoVersion != null) {
            tvSoVersion.setText("Nav v" + SoInfo.getInstance().getName());
        }

        // 显示用户协议
        if (!Config.getInstance().getUserProtocol().isEmpty()) {

            boolean accept = SharedPreference.getInstance()
                    .getAccptUserProtocol(getContext());
            if (!accept) {
                UserProtocolDialog dialog = new UserProtocolDialog(getContext());
                dialog.show();
            }
        }

    }

    /**
     * Selects a group and leaves recent-login mode. The panels are swapped before the position
     * checks, so a negative or out-of-range position still shows RC but changes nothing else.
     */
    public void selectServerGroup(final int position) {
        RelativeLayout RC = (RelativeLayout) activity
                .findViewById(UIUtil.getViewId(getContext(), "RC"));
        if (RC != null) {
            RC.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(RC, View.VISIBLE);
            RelativeLayout RLC = (RelativeLayout) activity
                    .findViewById(UIUtil.getViewId(getContext(), "RLC"));
            RLC.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(RLC, View.INVISIBLE);
        }

        if (position < 0) {
           return;
        }

        // The position must be below the adapter's row count. That count covers only the non-null
        // groups added in refreshServerGroupList.
        if (serverGroupListAdapter == null || serverGroupListAdapter.getCount() <= position){
            return;
        }

        serverGroupListAdapter.setSelectItem(position);
        serverGroupListAdapter.notifyDataSetInvalidated();

        // The selected server and game are cleared before the new group's grid is built.
        // selectServer then sets sServerID again if the group has servers.
        GlobalStatus.sServerID = 0;
        GlobalStatus.sGameID = "";
        selectServerGroupIndex = position;

        // 更新全局AppID
        ArrayList<ServerGroup> groups = OEMServerList.getInstance().getServerGroups();
        if( null != groups && groups.size() > position){
            ServerGroup sg = groups.get(position);
            if (sg != null) {
                GlobalStatus.sGroupAppID = sg.getAppID();
            }
        }

        // Recent mode must be off before refreshServerList, so that its selectServer(0) indexes
        // the group's servers and not shownRecentList.
        isShowRecent = false;
        refreshServerList();

        // Selects position 0 again after the refresh. For an empty group this only clears
        // sServerID and sServerName and highlights grid row 0.
        selectServer(0);

        UIUtil.setBtnBackground(getContext(), btnRecentLogin,
                UIUtil.getDrawableId(getContext(), "st_style_3_10"));
        clearEditionBtn();
        showOrHideTips();

        if (selectServerGroupIndex >= 0) {
            ServerGroup sg = OEMServerList.getInstance().getServerGroup(selectServerGroupIndex);
            if (sg != null) {
                // The notice shows the group name, parsed as HTML by showNotice.
                showNotice(sg.getName());
            }
        } else {
            showNotice("");
        }

    }

    /**
     * Rebuilds the group titles from OEMServerList. Whatever the current mode, it resets the
     * highlight to row 0 and the button to the group-mode background, so callers in recent mode
     * have to restyle afterwards.
     */
    public void refreshServerGroupList() {
        if (serverGroupListAdapter == null) {
            return;
        }

        serverGroupListAdapter.clear();

        ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance()
                .getServerGroups();

        for (int i = 0; i < serverGroups.size(); i++) {
            ServerGroup serverGroup = serverGroups.get(i);
            // Null groups get no row, so the adapter can have fewer rows than serverGroups.
            if (serverGroup == null) {
                continue;
            }

            serverGroupListAdapter.addTitle(serverGroup.getName());
        }
        serverGroupListAdapter.setSelectItem(0);
        serverGroupListAdapter.notifyDataSetChanged();

        UIUtil.setBtnBackground(getContext(), btnRecentLogin,
                UIUtil.getDrawableId(getContext(), "st_style_3_10"));

        ImageView ivScrollBar = (ImageView) activity.findViewById(UIUtil
                .getViewId(getContext(), "IvServerGroupListScrollBar"));
        // The scroll-bar image is set up for the group count, and hidden when there are no groups.
        if (serverGroups.size() > 0) {
            super.showScrollBarImage(ivScrollBar, 40, serverGroups.size());
        } else {
            ivScrollBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the selected server into GlobalStatus. The ID and name are cleared first, so an
     * out-of-range position leaves both cleared.
     */
    public void selectServer(int position) {

        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";

        if (isShowRecent) {

            ArrayList<Map<String, String>> array = shownRecentList;
            if( array == null){
                return;
            }

            // For example, position 1 with a record whose "ServerID" is "1005" sets sServerID to
            // 1005 and sServerName to that record's "ServerName". Integer.parseInt throws
            // NumberFormatException if the stored ID is not numeric.
            if (position < array.size()) {
                GlobalStatus.sServerID = Integer.parseInt(array.get(position)
                        .get("ServerID"));
                GlobalStatus.sServerName = array.get(position).get("ServerName");

                // The resource type and group app ID are updated only when the recorded ID still
                // matches a listed server.
                Server server = OEMServerList.getInstance().getServerById(
                        GlobalStatus.sServerID);
                if (server != null) {
                    GlobalStatus.sResourceType = server.getResType();

                    ServerGroup sg = OEMServerList.getInstance().getServerGroupById(server.getGroupId());
                    if(sg != null ){
                        GlobalStatus.sGroupAppID = sg.getAppID();
                    }

                }
            }

        } else {

            List<Server> serverList = OEMServerList.getInstance()
                    .getServerListByGroupIndex(selectServerGroupIndex);
            // The ID comes from the server's area ID. A null entry returns at once, which skips
            // the resource-path update and the grid highlight below.
            if (serverList != null && serverList.size() > position) {
                Server server = serverList.get(position);
                if (server == null) {
                    return;
                }

                GlobalStatus.sServerID = server.getAreaId();
                GlobalStatus.sServerName = server.getName();
                GlobalStatus.sResourceType = server.getResType();
            }

            // The group highlight is restored to the current index, with -1 shown as row 0.
            if (selectServerGroupIndex == -1) {
                selectServerGroupIndex = 0;
            }
            if (serverGroupListAdapter != null) {
                serverGroupListAdapter.setSelectItem(selectServerGroupIndex);
                serverGroupListAdapter.notifyDataSetInvalidated();
            }
        }

        // These two managers are called only after the GlobalStatus fields above have been
        // written, and this happens even when no server matched.
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();

        // The grid highlight follows the requested position even if no server was found there.
        if (serverListAdapter != null) {
            serverListAdapter.setSelectItem(position);
            serverListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Needs a listed group to be selected; otherwise, as in recent-login mode, it only shows a
     * toast. Content is rendered as HTML, and the chosen button is highlighted after the others
     * are reset.
     */
    public void showEditionContent(final String title, final int index) {
        // Recent mode (index -1) or a missing group stops here with a toast, which also guarantees
        // that sg below is non-null.
        if (selectServerGroupIndex < 0 || OEMServerList.getInstance().getServerGroup(selectServerGroupIndex) == null) {
            activity.showToast("请先选择版本");
            return;
        }

        RelativeLayout RC = (RelativeLayout) activity
                .findViewById(UIUtil.getViewId(getContext(), "RC"));

        if (RC != null) {
            // RC is hidden and RLC shown, the reverse of selectServerGroup. RLC is touched only
            // when RC is found.
            RC.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(RC, View.INVISIBLE);
            RelativeLayout RLC = (RelativeLayout) activity
                    .findViewById(UIUtil.getViewId(getContext(), "RLC"));
            RLC.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(RLC, View.VISIBLE);
        }

        ServerGroup sg = OEMServerList.getInstance().getServerGroup(
                selectServerGroupIndex);
        String content = sg.getEditionContent(index);
        TextView contentTV = (TextView) activity.findViewById(UIUtil
                .getViewId(getContext(), "TvEditionContent"));
        if (contentTV != null) {
            // The edition content is parsed as HTML before display.
            contentTV.setText(Html.fromHtml(content));
        }

        TextView titleTV = (TextView) activity.findViewById(UIUtil.getViewId(
                getContext(), "TvEditionTitle"));
        if (titleTV != null) {
            titleTV.setText(title);
        }

        // The buttons are reset first and then only the chosen one gets "st_style_3_08", so
        // exactly one edition button is highlighted.
        clearEditionBtn();
        Button b = (Button) activity.findViewById(UIUtil.getViewId(
                getContext(), "Btn" + String.valueOf(index)));
        if (b != null) {
            UIUtil.setBtnBackground(getContext(), b,
                    UIUtil.getDrawableId(getContext(), "st_style_3_08"));
        }

        // The group's current md5 for this item is saved before the markers are recomputed, so
        // this button's marker disappears as soon as its content has been opened.
        saveTipsMD5(index);
        showOrHideTips();

    }

    /**
     * Rebuilds the grid from the recent-login records. Records whose ServerID is not in the server
     * list get no grid entry. The first shown record is selected, and the notice shows "最近登录", only
     * when there is at least one record.
     */
    public void refreshRecentLoginServerList() {
        if (serverListAdapter == null) {
            return;
        }
        serverListAdapter.clear();
        // shownRecentList is cleared together with the adapter, so grid position i always matches
        // shownRecentList index i, which selectServer depends on.
        shownRecentList.clear();

        ArrayList<Map<String, String>> servers = RecentLoginServerList
                .getInstance().getArrayList();
        if( servers == null){
            return;
        }

        for (int i = 0; i < servers.size(); i++) {

            // Integer.parseInt throws NumberFormatException if a stored ServerID is not numeric.
            int serverID = Integer.parseInt(servers.get(i).get("ServerID"));
            Server server = OEMServerList.getInstance().getServerById(serverID);
            if (server != null) {
                serverListAdapter.addTitle(servers.get(i).get("ServerName"),
                        server.getIsNew(), server.getStatus(),
                        server.getIsRecommand());
                // A record is kept only when its server is still listed, which keeps it aligned
                // with the title added just above.
                shownRecentList.add(servers.get(i));
            }
        }

        serverListAdapter.notifyDataSetChanged();

        // The check uses the stored record count, not the count actually shown. If no stored
        // record matches a listed server, selectServer(0) only clears the selected server, yet the
        // notice is still shown.
        if (servers.size() > 0) {
            selectServer(0);
            showNotice("最近登录");
        }

        ImageView ivScrollBar = (ImageView) activity.findViewById(UIUtil
                .getViewId(getContext(), "IvServerListScrollBar"));
        if (servers.size() <= 0) {
            ivScrollBar.setVisibility(View.INVISIBLE);
        } else {
            // The scroll-bar count is half the record count, rounded up. For example, 5 records
            // give ceil(2.5) = 3.
            super.showScrollBarImage(ivScrollBar, 40,
                    (int) Math.ceil(servers.size() / 2.0));
        }
    }

    /**
     * Each of the four markers is visible only if its content is non-empty, the group has a
     * non-empty md5 for that item, and the md5 stored locally differs from it. In recent mode
     * (index -1) all four are hidden. If the group is missing, the markers are left as they were.
     */
    public void showOrHideTips() {
        if (selectServerGroupIndex == -1) {
            for (int i = 0; i < 4; i++) {
                ImageView iv = (ImageView) activity.findViewById(UIUtil
                        .getViewId(getContext(), "imageTip" + String.valueOf(i)));
                if (iv != null) {
                    iv.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ServerGroup sg = OEMServerList.getInstance().getServerGroup(
                    selectServerGroupIndex);
            if (sg == null) {
                return;
            }

            String serverGroupID = String.valueOf(sg.getId());

            for (int i = 0; i < 4; i++) {
                ImageView iv = (ImageView) activity.findViewById(UIUtil
                        .getViewId(getContext(), "imageTip" + String.valueOf(i)));
                if (iv != null) {
                    String content = sg.getEditionContent(i);
                    if (content.isEmpty()) {
                        iv.setVisibility(View.INVISIBLE);
                    } else {
                        // key
                        String groupItemKey = serverGroupID + "-" + String.valueOf(i);

                        // 本地md5
                        String localMd5 = SharedPreference.getInstance()
                                .getEditionMd5(getContext(),
                                        groupItemKey);

                        // md5
                        String server_md5 = sg.getEditionMd5(i);
                        if ((server_md5 != null) && (!server_md5.isEmpty())) {
                            // A matching stored md5 means this content version has already been
                            // opened.
                            if (localMd5.equals(server_md5)) {
                                // 视为已阅读
                                iv.setVisibility(View.INVISIBLE);
                            } else {
                                iv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            iv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the group's current md5 for one item under the "<groupId>-<index>" key that
     * showOrHideTips compares against. Nothing is stored in recent mode or when the group is
     * missing.
     */
    public void saveTipsMD5(int index) {
        if (selectServerGroupIndex >= 0) {

            ServerGroup sg = OEMServerList.getInstance().getServerGroup(selectServerGroupIndex);
            if (sg != null) {

                // server
                String md5 = sg.getEditionMd5(index);

                // key
                String serverGroupID = String.valueOf(sg.getId());
                String groupItemKey = serverGroupID + "-" + String.valueOf(index);

                SharedPreference.getInstance().setEditionMD5(getContext(),
                        groupItemKey, md5);
            }
        }
    }

    /**
     * Rebuilds the grid for selectServerGroupIndex, skipping null servers, and selects position 0
     * when the list is non-empty.
     */
    public void refreshServerList() {

        if (serverListAdapter == null) {
            return;
        }

        serverListAdapter.clear();

        List<Server> serverList = OEMServerList.getInstance().
                getServerListByGroupIndex(selectServerGroupIndex);

        if (serverList != null)
        {
            for (int i = 0; i < serverList.size(); i++) {
                Server server = serverList.get(i);

                if (server != null) {
                    // Each cell gets the server's new, status and recommended flags along with its
                    // name.
                    serverListAdapter.addTitle(server.getName(),
                            server.getIsNew(), server.getStatus(),
                            server.getIsRecommand());
                }
            }

            serverListAdapter.notifyDataSetChanged();

            if (serverList.size() > 0) {
                selectServer(0);
            }

            ImageView ivScrollBar = (ImageView) activity.findViewById(UIUtil
                    .getViewId(getContext(), "IvServerListScrollBar"));
            if (serverList.size() <= 0) {
                ivScrollBar.setVisibility(View.INVISIBLE);
            } else {
                // For example, 7 servers give a scroll-bar count of ceil(3.5) = 4.
                super.showScrollBarImage(ivScrollBar, 40,
                        (int) Math.ceil(serverList.size() / 2.0));
            }
        }else{
            // For a null list the grid has already been cleared, and only a log line is written.
            Tools.log("servers = null");
        }
    }

    /**
     * Checks run in a fixed order: the protocol checkbox (only if it exists in the layout), then a
     * selected server, then whether that server is still listed. The download starts only when all
     * three pass.
     */
    public void clickStartGameBtn() {
        CheckBox cbUserProtocol = (CheckBox) activity.findViewById(UIUtil
                .getViewId(getContext(), "CbUserProtocol"));
        if (cbUserProtocol != null) {
            if (!cbUserProtocol.isChecked()) {
                activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
                return;
            }
        }

        if (GlobalStatus.sServerID == 0) {
            activity.showToast("请先选择一个游戏版本");
            return;
        }

        Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
        if (server == null) {
            // 列表中找不到该服，获取合服后的区服ID
            getAfterMergeServerID();
            return;
        }

        startDownloadResource();
    }

    /**
     * Btn0 to Btn3 go back to "st_style_3_07", the background an unselected edition button uses.
     * Missing buttons are skipped.
     */
    private void clearEditionBtn() {
        for (int i = 0; i < 4; i++) {
            Button b = (Button) activity.findViewById(UIUtil.getViewId(
                    getContext(), "Btn" + String.valueOf(i)));
            if (b != null) {
                UIUtil.setBtnBackground(getContext(), b,
                        UIUtil.getDrawableId(getContext(), "st_style_3_07"));
            }
        }
    }

    /**
     * The marquee is enabled on every call. Non-empty content is parsed as HTML, and null or empty
     * content clears the notice.
     */
    private void showNotice(String content) {
        MarqueeTextView tvNotice = (MarqueeTextView) activity.findViewById(UIUtil
                .getViewId(getContext(), "TvNotice"));
        if (tvNotice != null) {
            tvNotice.setMarqueeEnable(true);

            if (content != null && !content.isEmpty()) {
                tvNotice.setText(Html.fromHtml(content));
            } else {
                tvNotice.setText("");
            }
        }
    }


}
