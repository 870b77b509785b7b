/*
 * Drives a three-column server picker: recent logins on the left, server groups in the center, and
 * the servers of the chosen group on the right. Each onStart runs initView to bind views and
 * adapters, then updateUI to fill the lists and pick a default row. Every selection writes the
 * chosen server into static GlobalStatus fields, then calls DataManager and DownloadManager.
 * selectServerGroupIndex links the center list to the right one, and the click counter fields
 * toggle test-server display. The start button checks the protocol checkbox and a nonzero
 * sServerID before handing off to the base class.
 */
package com.zalvidor.shentu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.zalvidor.shentu.ui.adapter.CommonListViewAdapter;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏选服页
 */

public class STServerListStyle1Fragment extends STBaseFragment {
    /**
     * Shown or hidden by the selection and clear methods below, and found again on every initView
     * call.
     */
    private Button btnStartGame = null;
    private TextView textTipSelectAgent = null;
    private CommonListViewAdapter loginListAdapter = null;        //最左侧列表
    private CommonListViewAdapter serverGroupListAdapter = null;  //中间列表
    private CommonListViewAdapter serverListAdapter = null;       //最右侧列表
    /**
     * Read by refreshServerList and selectServer to pick the group whose servers fill the right
     * list; assigned in selectServerGroup and, when it is -1, in selectServer.
     */
    private int selectServerGroupIndex = 0;  //选中的主服
    /**
     * Count of quick taps on center row 0; a lastClickTime of 0 marks a freshly reset counter.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    /**
     * 创建布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at run time, and attachToRoot is false as
        // Fragment.onCreateView requires.
        return inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list"), container, false);
    }

    /**
     * 设置各控件的样式相关属性
     */
    @Override
    public void onStart() {
        // initView runs before updateUI because updateUI fills the adapters that initView creates;
        // both run again on every start, so adapters and listeners are rebuilt each time.
        super.onStart();
        initView();
        updateUI();
    }

    /**
     * 初始化自定义软件界面
     */
    @Override
    public void initView() {
        //设置开始游戏按钮
        btnStartGame = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        btnStartGame.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_03"));
        if (btnStartGame != null) {
            btnStartGame.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    clickStartGameBtn();
                }
            });
        }

        //设置提示选择1级包服文字
        textTipSelectAgent = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvTipSelectAgent"));

        //设置左侧最近服列表
        RelativeLayout rlInnerLeft = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerLeft"));
        // Sets the left panel to 28% of ScreenUtil.sRealPixelWidth; on a 1920 px screen, 1920 *
        // 0.28 = 537.6, truncated to 537 px.
        setVisibleSize(rlInnerLeft, 0.28, "left");
        rlInnerLeft.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_05"));

        //设置中间包服列表
        RelativeLayout rlInnerCenter = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerCenter"));
        // The center panel gets no width here, only a background.
        rlInnerCenter.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_05"));

        //设置右侧子服列表
        RelativeLayout rlInnerRight = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(), "RLInnerRight"));
        // Sets the right panel to 36% of the width: 1920 * 0.36 = 691.2, which becomes 691 px.
        setVisibleSize(rlInnerRight, 0.36, "right");
        rlInnerRight.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_05"));

        //最左侧列表(最近登录)LvLeft
        ListView lvLoginList = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "LvLeft"));
        if (lvLoginList != null) {
            //前景图和背景图
            int foreResId = UIUtil.getDrawableId(getContext(), "st_style_1_08");
            int backResId = UIUtil.getDrawableId(getContext(), "st_style_1_09");
            // All three list adapters are built with the same two drawables, the same two colors
            // and the same numeric arguments, so the columns look alike.
            loginListAdapter = new CommonListViewAdapter(getContext(), foreResId, backResId, "#f3b875", "#e6e5e3", 24, 55);
            lvLoginList.setAdapter(loginListAdapter);
            // Empties the recent list right after binding; updateUI refills it later through
            // refreshRecentLoginList.
            loginListAdapter.clear();
            lvLoginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectRecentLoginServer(position);
                }
            });
        }

        //中间列表 LvCenter
        ListView lvServerGroupList = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "LvCenter"));
        if (lvServerGroupList != null) {
            //前景图和背景图
            int foreResId = UIUtil.getDrawableId(getContext(), "st_style_1_08");
            int backResId = UIUtil.getDrawableId(getContext(), "st_style_1_09");
            serverGroupListAdapter = new CommonListViewAdapter(getContext(), foreResId, backResId, "#f3b875", "#e6e5e3", 24, 55);
            lvServerGroupList.setAdapter(serverGroupListAdapter);
            lvServerGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //连续点击第一项4次可切换测试服的显示状态
                    if (position != 0) {
                        //每次点击其它包服后，将连续点击次数清0
                        lastClickTime = 0;
                        clickCount = 0;
                        // Tapping any other row sets lastClickTime to 0, so the next row-0 tap
                        // counts as the first of a new run.
                        selectServerGroup(position);
                        return;
                    }
                    long timeInterval = 1000;  //连续点击时间要求：1000毫秒(1秒)
                    long timeNow = System.currentTimeMillis();
                    // A tap on row 0 counts when it comes within 1000 ms of the previous counted
                    // tap, or when the counter has just been reset (lastClickTime is 0). For
                    // example, taps at 0, 400, 800 and 1200 ms reach a count of 4. A slower tap
                    // selects the row and starts the count again at 1.
                    if ((timeNow - lastClickTime < timeInterval) || (lastClickTime == 0)) {
                        //上次点击时间和现在点击时间 小于timeInterval毫秒
                        //将连续点击次数clickCount加1，并更新上次单击时间lastClickTime为现在时间
                        clickCount += 1;
                        lastClickTime = timeNow;
                        // Row 0 is selected on every tap, counted or not, so the tap counter never
                        // blocks normal selection.
                        selectServerGroup(position);
                    } else {
                        //上次和现在点击时间超过1秒
                        //连续点击次数从1重新计，上次点击时间lastClickTime为现在时间
                        lastClickTime = timeNow;
                        clickCount = 1;
                        selectServerGroup(position);
                    }

                    // On the fourth quick tap the test-server flag in OEMServerList flips, and the
                    // counter resets to 0. The center list is rebuilt from the current groups, and
                    // row 0 is selected again. That reloads the right list and picks its first
                    // server.
                    if (clickCount == 4) {
                        //连续点击四次后切换测试服显示状态，并恢复计数
                        lastClickTime = 0;
                        clickCount = 0;
                        boolean curStatus = OEMServerList.getInstance().getShowTestServer();
                        OEMServerList.getInstance().setShowTestServer(!curStatus);
                        //刷新界面
                        refreshServerGroupList();
                        selectServerGroup(0);  //点击第一项
                    }
                }
            });
        }

        //右侧列表 LvRight
        ListView lvServerList = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "LvRight"));
        if (lvServerList != null) {
            //前景图和背景图
            int foreResId = UIUtil.getDrawableId(getContext(), "st_style_1_08");
            int backResId = UIUtil.getDrawableId(getContext(), "st_style_1_09");
            serverListAdapter = new CommonListViewAdapter(getContext(), foreResId, backResId, "#f3b875", "#e6e5e3", 24, 55);
            lvServerList.setAdapter(serverListAdapter);
            lvServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row index is taken within the group stored in selectServerGroupIndex.
                    selectServer(position);
                }
            });
        }

        //添加联系客服按钮
        Button btnContactUs = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        if (btnContactUs != null) {
            btnContactUs.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_01"));
            btnContactUs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ServiceCenterDialog dlg = new ServiceCenterDialog(getContext());
                    dlg.show();
                }
            });
            if (!Config.getInstance().showContactUsBtn()) {
                // INVISIBLE keeps the button's space in the layout, so the other views do not
                // shift when it is hidden.
                btnContactUs.setVisibility(View.INVISIBLE);
            }
        }

        //设置用户协议
        initUserProtocolUI();

        //设置版权文字
        setCopyRight();
    }

    //左侧和右侧列表的宽度按照比例进行适配
    private void setVisibleSize(View view, double percent, String orientation) {
        // Leaves the view unchanged when it is null or when the recorded real screen width is 0.
        // The cast needs the view's parent to be a RelativeLayout, and the orientation argument
        // does not affect the result.
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (ScreenUtil.sRealPixelWidth == 0) {
            return;
        }
        // The int cast drops the fraction, so the width is rounded down.
        LP.width = (int) (ScreenUtil.sRealPixelWidth * percent);
        view.setLayoutParams(LP);
    }

    /**
     * 刷新界面显示
     */
    @Override
    public void updateUI() {
        //更新APP版本号
        TextView tvAppVer = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvVersionCode"));
        if (tvAppVer != null) {
            String appVer = "App v" + AppInfo.getInstance().getVersionName();
            tvAppVer.setText(appVer);
        }

        //更新引擎版本号
        TextView tvSoVersion = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (tvSoVersion != null) {
            String soVer = "Nav v" + SoInfo.getInstance().getName();
            tvSoVersion.setText(soVer);
        }

        //未选中服务器时ServerID为0
        GlobalStatus.sServerID = 0;

        //清空子服列表
        clearServerListView();

        //清空包服列表
        if (serverGroupListAdapter != null) {
            serverGroupListAdapter.clear();
        }

        //服务器列表顺序: 最近登录-->包服-->右侧子服
        refreshServerGroupList();  //刷新包服列表
        refreshServerList();       //刷新右侧子服列表
        refreshRecentLoginList();  //刷新最近登录列表

        //取消上次选择的最近登录玩家选中状态
        if (loginListAdapter != null) {
            loginListAdapter.setSelectItem(-1);
            // What follows overrides the selections set by the refresh calls: recent row 0 when a
            // recent server exists, otherwise group 0.
            loginListAdapter.notifyDataSetChanged();
        }

        //设置显示
        if (RecentLoginServerList.getInstance().hasRecentServer()) {
            //如果有最近登录，默认选中最近登录
            selectRecentLoginServer(0);
        } else {
            //默认选中包服ID为0
            selectServerGroup(0);
        }

        //弹出用户协议对话框
        if (!Config.getInstance().getUserProtocol().isEmpty()) {
            // The protocol dialog is shown only when protocol text is configured and the
            // acceptance flag is not yet stored, so it reappears on each updateUI until accepted.
            if (!SharedPreference.getInstance().getAccptUserProtocol(getContext())) {
                UserProtocolDialog dlg = new UserProtocolDialog(getContext());
                dlg.show();
            }
        }
    }

    //刷新最近登录列表
    public void refreshRecentLoginList() {
        ArrayList<Map<String, String>> recentList = RecentLoginServerList.getInstance().getArrayList();
        // A null recent list leaves the adapter and its scroll bar as they were.
        if (recentList == null) {
            return;
        }
        if (loginListAdapter != null) {
            loginListAdapter.clear();
            loginListAdapter.notifyDataSetChanged();
            for (int i = 0; i < recentList.size(); i++) {
                Map<String, String> map = recentList.get(i);
                // Each row's title is the map's "ServerName" value; a map without that key yields
                // a null title.
                String sName = map.get("ServerName");
                loginListAdapter.addTitle(sName);
            }
            loginListAdapter.notifyDataSetChanged();
            //最近登录滚动条
            ImageView ivScrollBar = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvLoginListScrollBar"));
            // An empty history hides the scroll bar; otherwise the base class sizes it from the
            // row count, with 39 passed as reserved space.
            if (recentList.size() <= 0) {
                //未登录过任何服 不显示滚动条
                ivScrollBar.setVisibility(View.INVISIBLE);
            } else {
                //预留下方空间
                int height = 39;
                super.showScrollBarImage(ivScrollBar, height, recentList.size());
            }
        }
    }

    //点击最近登录服务器
    public void selectRecentLoginServer(int position) {
        // If the list is null nothing changes. If position is at or past the list size, only
        // sServerID and sResourceType are cleared, and no highlight or button change follows.
        ArrayList<Map<String, String>> recentList = RecentLoginServerList.getInstance().getArrayList();
        if (recentList == null) {
            return;
        }

        //清空已选服务器ID和资源类型
        GlobalStatus.sServerID = 0;
        GlobalStatus.sResourceType = "";

        int listSize = recentList.size();
        if (position < listSize) {
            try {
                // A missing or non-numeric "ServerID" throws NumberFormatException. The catch then
                // sets sServerID to 1 and the name to empty, so the start button can still proceed
                // with id 1.
                GlobalStatus.sServerID = Integer.parseInt(recentList.get(position).get("ServerID"));
                GlobalStatus.sServerName = recentList.get(position).get("ServerName");
            } catch (Exception e) {
                Tools.printExceptionInfo(e);
                GlobalStatus.sServerID = 1;
                GlobalStatus.sServerName = "";
            }
            // Read outside the try, so "Res" is copied even when the id parse failed.
            GlobalStatus.sResourceType = recentList.get(position).get("Res");
            //更新数据路径
            DataManager.getInstance().initResourcePath();
            DownloadManager.getInstance().changeServerID();
            //选中当前行
            if (loginListAdapter != null) {
                loginListAdapter.setSelectItem(position);
                loginListAdapter.notifyDataSetChanged();
            }

            //取消右侧滚动栏的条目选中状态
            if (serverListAdapter != null) {
                // Clearing the other two highlights leaves the recent row as the only visible
                // selection. selectServerGroupIndex is untouched, so the right list still shows
                // the previous group's servers.
                serverListAdapter.setSelectItem(-1);
                serverListAdapter.notifyDataSetChanged();
            }

            //取消中间栏的包服选中状态
            if (serverGroupListAdapter != null) {
                serverGroupListAdapter.setSelectItem(-1);
                serverGroupListAdapter.notifyDataSetChanged();
            }

            //选中最近登录服务器，显示开始游戏按钮
            btnStartGame.setVisibility(View.VISIBLE);
        }
    }

    //点击包服后选中子服
    public void selectServerGroup(int position) {
        // This returns when position names no row.
        if (serverGroupListAdapter == null || serverGroupListAdapter.getCount() <= position) {
            return;
        }

        //隐藏未选择1级包服的指引文字
        if (textTipSelectAgent != null) {
            textTipSelectAgent.setVisibility(View.INVISIBLE);
        }

        //显示开始游戏按钮
        if (btnStartGame != null) {
            // clearServerListView, called a few steps later, hides this button and shows the tip
            // again; the closing selectServer(0) reverses both.
            btnStartGame.setVisibility(View.VISIBLE);
        }

        //保存包服选中状态
        serverGroupListAdapter.setSelectItem(position);
        // notifyDataSetInvalidated makes the ListView rebuild its rows so the new highlight is
        // drawn.
        serverGroupListAdapter.notifyDataSetInvalidated();
        //隐藏右侧子服列表
        clearServerListView();
        //重置全局变量中的服务器信息
        GlobalStatus.sServerID = 0;
        // sGameID is cleared only on group selection; the recent and server paths leave it as it
        // was.
        GlobalStatus.sGameID = "";
        //保存包服索引
        this.selectServerGroupIndex = position;

        //更新全局APPID
        ArrayList<ServerGroup> groupList = OEMServerList.getInstance().getServerGroups();
        // The group index is stored before this point, so the right list and selectServer(0) both
        // read the newly chosen group. sGroupAppID keeps its old value if the index is past the
        // group list or the entry is null.
        if (groupList != null && groupList.size() > position) {
            ServerGroup serverGroup = groupList.get(position);
            if (serverGroup != null) {
                // After this, refreshServerList selects server 0 when the group has servers, and
                // selectServer(0) then runs again in every case. An empty group ends with
                // sServerID 0 but the start button visible.
                GlobalStatus.sGroupAppID = serverGroup.getAppID();
            }
        }

        //刷新子服列表
        refreshServerList();

        //自动选中包服里面的第一个子服
        selectServer(0);
    }

    //刷新包服列表
    public void refreshServerGroupList() {
        if (serverGroupListAdapter == null) {
            return;
        }
        // Rebuilt from OEMServerList on each call, so a changed test-server flag is reflected
        // here. Row titles are added only for non-null groups.
        serverGroupListAdapter.clear();
        ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();
        for (int i = 0; i < serverGroups.size(); i++) {
            ServerGroup serverGroup = serverGroups.get(i);
            if (serverGroup != null) {
                serverGroupListAdapter.addTitle(serverGroup.getName());
            }
        }
        //默认选中包服ID=0
        serverGroupListAdapter.setSelectItem(0);
        serverGroupListAdapter.notifyDataSetChanged();
        //包服滚动条
        ImageView ivScrollBar = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvServerGroupListScrollBar"));
        // Same scroll-bar rule as the recent list: hidden when there are no groups, otherwise
        // sized by the group count with 39 reserved.
        if (serverGroups.size() > 0) {
            //预留下方空间
            int height = 39;
            super.showScrollBarImage(ivScrollBar, height, serverGroups.size());
        } else {
            ivScrollBar.setVisibility(View.INVISIBLE);
        }
    }

    //点击子服后选中子服
    public void selectServer(int position) {
        //隐藏提示文字
        if (textTipSelectAgent != null) {
            // The tip is hidden and the button shown before any check, so both change even when no
            // server is found.
            textTipSelectAgent.setVisibility(View.INVISIBLE);
        }

        //显示开始游戏按钮
        if (btnStartGame != null) {
            btnStartGame.setVisibility(View.VISIBLE);
        }

        //清空服务器信息
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";
        //取得选中包服的服务器列表
        List<Server> serverList = OEMServerList.getInstance().getServerListByGroupIndex(this.selectServerGroupIndex);
        if (serverList != null && serverList.size() > position) {
            //更新全局服务器信息
            Server server = serverList.get(position);
            if (server == null) {
                // A null entry returns early with sServerID at 0, skipping the highlight, the
                // manager calls and the clearing of the left highlight.
                return;
            }
            // On a match, the server's area id becomes the global id, and clickStartGameBtn later
            // looks it up through getServerById.
            GlobalStatus.sServerID = server.getAreaId();
            GlobalStatus.sServerName = server.getName();
            GlobalStatus.sResourceType = server.getResType();
        }

        //刷新软件界面
        if (selectServerGroupIndex == -1) {
            // A stored -1 is rewritten to 0, so group 0 is highlighted and later lookups use group
            // 0.
            selectServerGroupIndex = 0;
        }
        if (serverGroupListAdapter != null) {
            serverGroupListAdapter.setSelectItem(selectServerGroupIndex);
            // Re-applies the group highlight, which other paths such as selectRecentLoginServer
            // set to -1.
            serverGroupListAdapter.notifyDataSetInvalidated();
        }

        //更新数据路径
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();

        //选中右侧列表的当前行
        if (serverListAdapter != null) {
            serverListAdapter.setSelectItem(position);
            serverListAdapter.notifyDataSetChanged();
        }

        //取消左侧最近登录的选中状态
        if (loginListAdapter != null) {
            // Clearing the left highlight keeps only one column's selection active.
            loginListAdapter.setSelectItem(-1);
            loginListAdapter.notifyDataSetChanged();
        }
    }

    //刷新右侧子服列表
    public void refreshServerList() {
        if (serverListAdapter == null) {
            return;
        }

        //清除旧文字
        serverListAdapter.clear();
        // Clearing first means a null server list leaves the right list empty, with its scroll bar
        // hidden in the else branch.
        serverListAdapter.notifyDataSetChanged();

        List<Server> serverList = OEMServerList.getInstance().getServerListByGroupIndex(this.selectServerGroupIndex);
        if (serverList != null) {
            //添加文字
            for (int i = 0; i < serverList.size(); i++) {
                String sName = serverList.get(i).getName();
                // Titles are added in list order, so a row position equals the index passed to
                // getServerListByGroupIndex's list in selectServer.
                serverListAdapter.addTitle(sName);
            }
            serverListAdapter.notifyDataSetChanged();

            //初始化设置选中0
            if (serverList.size() > 0) {
                // Refreshing also selects, so this call overwrites the GlobalStatus server fields
                // with the group's first server.
                selectServer(0);
            }

            //刷新右侧滚动条
            ImageView ivScrollBar = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvServerListScrollBar"));
            // The scroll bar follows the server count: hidden when empty, otherwise sized for that
            // count with 39 reserved.
            if (serverList.size() <= 0) {
                //无服务器列表 不显示滚动条
                ivScrollBar.setVisibility(View.INVISIBLE);
            } else {
                //预留下方空间
                int height = 39;
                super.showScrollBarImage(ivScrollBar, height, serverList.size());
            }
        } else {
            //该包服无子服 则不显示滚动条
            ImageView ivScrollBar = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvServerListScrollBar"));
            // A null list for the group hides the scroll bar, and the adapter stays empty from the
            // clear above.
            ivScrollBar.setVisibility(View.INVISIBLE);
        }
    }

    //清空右侧服务器列表
    public void clearServerListView() {
        //显示提示文字
        if (textTipSelectAgent != null) {
            // Returns the right column to its no-selection look. It changes no GlobalStatus value;
            // callers reset sServerID themselves.
            textTipSelectAgent.setVisibility(View.VISIBLE);
        }

        //隐藏开始游戏按钮
        if (btnStartGame != null) {
            btnStartGame.setVisibility(View.INVISIBLE);
        }

        //清空子服列表
        if (serverListAdapter != null) {
            serverListAdapter.clear();
            serverListAdapter.notifyDataSetChanged();
        }
    }

    //点击开始游戏按钮
    public void clickStartGameBtn() {
        //判断有无勾选用户协议
        CheckBox cb = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        // The agreement check runs only when the layout contains the checkbox; without it, the
        // check is skipped.
        if (cb != null) {
            if (!cb.isChecked()) {
                activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
                return;
            }
        }

        //判断是否选中服务器
        if (GlobalStatus.sServerID == 0) {
            if (activity != null)
                activity.showToast("请先选择一个游戏版本");
            return;
        }

        //判断服务器有无合并
        Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
        // A server id missing from the current lists goes to the base class's merge lookup; a
        // found id goes straight to the download step.
        if (server == null) {
            //该服务器已经合并, 需要取得新的AreaID
            super.getAfterMergeServerID();
        } else {
            //进入下载跳转页
            super.startDownloadResource();
        }
    }
}
