/*
 * Drives a three-list server picker: recently used servers, server groups, and the servers inside
 * the selected group. onStart first builds the views and their list adapters in initView, then
 * fills them in updateUI, which ends by selecting the first recent server or, if there is none,
 * group 0. Each selection writes the chosen server into static GlobalStatus fields and then calls
 * DataManager.initResourcePath and DownloadManager.changeServerID. The three adapters share one
 * highlight rule: choosing a recent server clears the other two highlights, and choosing a server
 * clears the recent-login highlight. The start button checks the protocol checkbox and sServerID
 * before handing off to the base fragment, and four quick taps on the first group row toggle
 * OEMServerList's test-server flag.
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
import com.zalvidor.shentu.ui.UIViewAutoSize;
import com.zalvidor.shentu.ui.adapter.CommonListViewAdapter;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses the inherited activity field for every view lookup and toast, and the base-class methods
 * getAfterMergeServerID and startDownloadResource to leave the screen.
 */
public class STServerListStyle1FragmentTest extends STBaseFragment {
    private Button                  btnStartGame;                        // 开始游戏
    private TextView                textTipSelectAgent;                  // 请选择游戏版本

    private CommonListViewAdapter   loginListAdapter;                    // 最近登录列表
    private CommonListViewAdapter   serverGroupListAdapter;              // 游戏版本
    private CommonListViewAdapter   serverListAdapter;                   // 选择大区

    /**
     * Index into OEMServerList's groups, read by selectServer and refreshServerList to pick the
     * server list. selectServerGroup must store it before those run, or they would show the
     * previous group's servers.
     */
    private int                     selectServerGroupIndex = 0;

    // 判断点击次数
    private int                     clickCount   = 0;
    /**
     * Time of the last tap counted toward the hidden gesture in changeToHideList. The value 0
     * means no tap is pending, so the next tap on row 0 counts whatever the clock says.
     */
    private long                    lastClickTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by resource name at runtime. attachToRoot is false because the
        // fragment manager adds the returned view to the container itself.
        int  nLayoutID = UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list_test");
        View view = inflater.inflate(nLayoutID, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // initView runs on every onStart, so adapters and click listeners are rebuilt each time
        // the fragment becomes visible. It must run before updateUI: updateUI returns early from
        // each list refresh while an adapter is still null.
        initView();
        updateUI();
    }

    /**
     * 初始化UI
     */
    @Override
    public void initView() {
        // 开始游戏按钮
        this.btnStartGame = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        this.btnStartGame.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_03"));
        if (this.btnStartGame != null) {
            // Each listener reports the event to VdsAgent before doing its own work. The same
            // pattern repeats for every click and visibility change below.
            this.btnStartGame.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    clickStartGameBtn();
                }
            });
        }
        // The cast assumes the button's parent is a RelativeLayout. The rules pin the button to
        // the bottom-right corner, and the margins are given in design units that UIViewAutoSize
        // scales to the screen.
        RelativeLayout.LayoutParams startGamePrams = (RelativeLayout.LayoutParams) this.btnStartGame.getLayoutParams();
        if (startGamePrams != null) {
            startGamePrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            startGamePrams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            startGamePrams.bottomMargin = UIViewAutoSize.scaleSizeHeight(20);
            startGamePrams.rightMargin = UIViewAutoSize.scaleSizeWidth(40);
            this.btnStartGame.setLayoutParams(startGamePrams);
        }

        // 请选择游戏版本
        this.textTipSelectAgent = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvTipSelectAgent"));
        // The tip starts hidden. clearServerListView shows it whenever the server list is emptied,
        // and selectServer and selectServerGroup hide it again.
        this.textTipSelectAgent.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(this.textTipSelectAgent, View.INVISIBLE);

        TextView textSOVersion = (TextView) activity.findViewById(UIUtil.getViewId(getContext() ,"TvSoVersion"));
        // Both version labels align to the parent's bottom with the same scaled left margin. This
        // one's bottom margin of 20 against 40 for the version-code label sets the two labels
        // apart vertically.
        RelativeLayout.LayoutParams paramsTextSOVersion = (RelativeLayout.LayoutParams) textSOVersion.getLayoutParams();
        if (paramsTextSOVersion != null) {
            paramsTextSOVersion.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsTextSOVersion.bottomMargin = UIViewAutoSize.scaleSizeHeight(20);
            paramsTextSOVersion.leftMargin = UIViewAutoSize.scaleSizeWidth(40);
            textSOVersion.setLayoutParams(paramsTextSOVersion);
        }

        // 版本号
        TextView textViewVersionCode = (TextView) activity.findViewById(UIUtil.getViewId(getContext(),"TvVersionCode"));
        RelativeLayout.LayoutParams paramsVersionCode = (RelativeLayout.LayoutParams) textViewVersionCode.getLayoutParams();
        if (paramsVersionCode != null) {
            paramsVersionCode.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsVersionCode.bottomMargin = UIViewAutoSize.scaleSizeHeight(40);
            paramsVersionCode.leftMargin = UIViewAutoSize.scaleSizeWidth(40);
            textViewVersionCode.setLayoutParams(paramsVersionCode);
        }

        // 联系我们
        Button button = (Button) activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        UIViewAutoSize.setRelativeLayoutParam(button, 645, 0, 220, 0);
        if (button != null) {
            button.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_01"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    new ServiceCenterDialog(getContext()).show();
                }
            });

            // INVISIBLE hides the contact button but keeps its space, so the positions of the
            // other views do not change.
            if (!Config.getInstance().showContactUsBtn()) {
                button.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(button, View.INVISIBLE);
            }
        }

        // 用户协议UI
        CheckBox checkBoxUserProtocol = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        UIViewAutoSize.setRelativeLayoutParam(checkBoxUserProtocol, 660, 0, 0, 0);

        TextView textViewUserProtocol = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvUserProtocol"));
        UIViewAutoSize.setRelativeLayoutParam(textViewUserProtocol, 655, 0, 10, 0);

        // 左侧列表的背景
        ImageView imageViewAgentListBg = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvAgentListBg"));
        imageViewAgentListBg.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_05"));
        UIViewAutoSize.setRelativeLayoutParam(imageViewAgentListBg, 30, 50, 40, 0);
        UIViewAutoSize.setViewSize(imageViewAgentListBg, 380, 600);

        // 中间列表的背景
        ImageView imageViewServerListGroupBg = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvServerListGroupBg"));
        imageViewServerListGroupBg.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_05"));
        UIViewAutoSize.setRelativeLayoutParam(imageViewServerListGroupBg, 30, 40, 450, 0);
        UIViewAutoSize.setViewSize(imageViewServerListGroupBg,380, 600);

        // 右侧列表的背景
        ImageView imageViewServerListBg = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(), "IvServerListBg"));
        imageViewServerListBg.setBackgroundResource(UIUtil.getDrawableId(getContext(), "st_style_1_05"));
        UIViewAutoSize.setRelativeLayoutParam(imageViewServerListBg,30, 40, 860, 0);
        UIViewAutoSize.setViewSize(imageViewServerListBg,380, 600);

        // 最近登录标题
        TextView textViewRecentLogin = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvRecentLogin"));
        UIViewAutoSize.setRelativeLayoutParam(textViewRecentLogin, 40, 0, 180, 0);
        UIUtil.setTextSize(textViewRecentLogin, 24);

        // 右侧列表标题
        TextView textViewSelectAgent = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvAllSeverTitle"));
        UIViewAutoSize.setRelativeLayoutParam(textViewSelectAgent, 40, 0, 1000, 0);
        UIUtil.setTextSize(textViewSelectAgent, 24);

        // 最近登录列表
        ListView listViewLogin = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "LvLeft"));
        UIViewAutoSize.setRelativeLayoutParam(listViewLogin, 80, 0, 60, 0);
        UIViewAutoSize.setViewSize(listViewLogin, 350, 540);
        if (listViewLogin != null) {
            // item选中状态的背景
            final int itemFocusedBackgorund = UIUtil.getDrawableId(getContext(), "st_style_1_09");
            // item正常状态的背景
            final int itemNormalBackgorund = UIUtil.getDrawableId(getContext(), "st_style_1_08");
            // 正常的和选中状态的文字颜色
            final String normalColor = "#f3b875", selectedColor = "#e6e5e3";

            this.loginListAdapter = new CommonListViewAdapter(getContext(), itemNormalBackgorund, itemFocusedBackgorund, normalColor, selectedColor, 24, 55);
            listViewLogin.setAdapter(this.loginListAdapter);

            // The adapter is cleared right after it is attached. Its rows come from
            // refreshRecentLoginList during updateUI.
            this.loginListAdapter.clear();

            // A tap on a recent-login row selects that server directly, and the group and server
            // highlights are cleared in selectRecentLoginServer.
            listViewLogin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, position, l);
                    selectRecentLoginServer(position);
                }
            });
        }

        // 游戏版本列表
        ListView listViewAgentList = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "LvCenter"));
        UIViewAutoSize.setRelativeLayoutParam(listViewAgentList, 50, 0, 470, 0);
        UIViewAutoSize.setViewSize(listViewAgentList, 350, 560);
        if (listViewAgentList != null) {
            // item选中状态的背景
            final int itemFocusedBackgorund = UIUtil.getDrawableId(getContext(), "st_style_1_09");
            // item正常状态的背景
            final int itemNormalBackgorund = UIUtil.getDrawableId(getContext(), "st_style_1_08");
            // 正常的和选中状态的文字颜色
            final String normalColor = "#f3b875", selectedColor = "#e6e5e3";

            this.serverGroupListAdapter = new CommonListViewAdapter(getContext(), itemNormalBackgorund, itemFocusedBackgorund, normalColor, selectedColor, 24, 55);
            listViewAgentList.setAdapter(this.serverGroupListAdapter);

            // Group taps go through changeToHideList instead of straight to selectServerGroup, so
            // every group tap is counted for the hidden test-server gesture.
            listViewAgentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, position, l);
                    changeToHideList(position);
                }
            });
        }

        // 选择大区列表
        ListView listViewServerList = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "LvRight"));
        UIViewAutoSize.setRelativeLayoutParam(listViewServerList, 80, 0, 880, 0);
        UIViewAutoSize.setViewSize(listViewServerList, 350, 540);
        if (listViewServerList != null) {
            // item选中状态的背景
            final int itemFocusedBackgorund = UIUtil.getDrawableId(getContext(), "st_style_1_09");
            // item正常状态的背景
            final int itemNormalBackgorund = UIUtil.getDrawableId(getContext(), "st_style_1_08");
            // 正常的和选中状态的文字颜色
            final String normalColor = "#f3b875", selectedColor = "#e6e5e3";

            this.serverListAdapter = new CommonListViewAdapter(getContext(), itemNormalBackgorund, itemFocusedBackgorund, normalColor, selectedColor, 24, 55);
            listViewServerList.setAdapter(this.serverListAdapter);

            // A tap on a server row selects it within the group stored in selectServerGroupIndex.
            listViewServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    VdsAgent.onItemClick(this, adapterView, view, position, id);
                    selectServer(position);
                }
            });
        }

        initUserProtocolUI();
        setCopyRight();
    }

    /**
     * 更新界面
     */
    @Override
    public void updateUI() {
        // 显示App当前版本号
        TextView textViewVersionCode = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvVersionCode"));
        if (textViewVersionCode != null) {
            String appVersionCode = "App v" + AppInfo.getInstance().getVersionName();
            textViewVersionCode.setText(appVersionCode);
        }

        // 显示 So 版本号
        TextView textViewSoVersion = (TextView) activity.findViewById(UIUtil.getViewId(getContext(), "TvSoVersion"));
        if (textViewSoVersion != null) {
            String soVersion = "Nav v" + SoInfo.getInstance().getName();
            textViewSoVersion.setText(soVersion);
        }

        // Resetting the ID here means the start button refuses to proceed until one of the
        // selections below sets a real server.
        GlobalStatus.sServerID = 0;

        // Empties the server rows, hides the start button and shows the tip before the lists are
        // rebuilt.
        clearServerListView();

        // 游戏版本列表
        if (this.serverGroupListAdapter != null) {
            this.serverGroupListAdapter.clear();
        }

        // 刷新游戏版本列表
        refreshServerGroupList();
        // 刷新当前游戏版本下的所有大区
        refreshServerList();

        // 显示最近登录的服务器列表
        refreshRecentLoginList();

        // refreshServerList may already have auto-selected server 0 and written the globals. The
        // recent-or-group selection that follows runs last, so its choice is the one left in
        // GlobalStatus.
        if (this.loginListAdapter != null) {
            // 设置未选中任何item
            this.loginListAdapter.setSelectItem(-1);
            this.loginListAdapter.notifyDataSetChanged();
        }

        // 判断最近登录列表是否有数据
        if (RecentLoginServerList.getInstance().hasRecentServer()) {
            // When a recent-server history exists, the first, most-recent-position row wins over
            // any group selection. Otherwise selectServerGroup(0) picks the first group and its
            // first server.
            selectRecentLoginServer(0);
        } else {
            selectServerGroup(0);
        }

        // 用户协议
        if (!Config.getInstance().getUserProtocol().isEmpty() && !SharedPreference.getInstance().getAccptUserProtocol(getContext())) {
            UserProtocolDialog dialog = new UserProtocolDialog(getContext());
            dialog.show();
        }
    }

    /**
     * 刷新最近登录列表
     */
    public void refreshRecentLoginList() {
        // A null list returns without clearing the adapter, so rows already shown stay in place.
        ArrayList<Map<String, String>> recentLoginList = RecentLoginServerList.getInstance().getArrayList();
        if (recentLoginList == null) {
            return;
        }

        // 刷新最近登录下拉列表
        if (this.loginListAdapter != null) {
            this.loginListAdapter.clear();
            this.loginListAdapter.notifyDataSetChanged();

            // Rows are added in list order, so a row position equals the list index that
            // selectRecentLoginServer reads back.
            for (int index = 0; index < recentLoginList.size(); index++) {
                Map<String, String> map = recentLoginList.get(index);
                String serverName = map.get("ServerName");
                this.loginListAdapter.addTitle(serverName);
            }
            this.loginListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择最近登录的服务器
     */
    public void selectRecentLoginServer(int selectedItemIndex) {
        ArrayList<Map<String, String>> recentLoginList = RecentLoginServerList.getInstance().getArrayList();
        if (recentLoginList == null) {
            return;
        }

        // 清除选中的 ServerID
        GlobalStatus.sServerID = 0;
        GlobalStatus.sResourceType = "";

        if (selectedItemIndex < recentLoginList.size()) {
            try {
                // The stored ID is a string, for example "1005", which becomes 1005. A missing key
                // makes parseInt throw NumberFormatException, and so does a non-numeric value; the
                // catch then falls back to ID 1 with an empty name.
                GlobalStatus.sServerID = Integer.parseInt(recentLoginList.get(selectedItemIndex).get("ServerID"));
                GlobalStatus.sServerName = recentLoginList.get(selectedItemIndex).get("ServerName");
            } catch (Exception e) {
                Tools.printExceptionInfo(e);
                GlobalStatus.sServerID = 1;
                GlobalStatus.sServerName = "";
            }
            // Read outside the try block, so the resource type is taken from the entry even when
            // the ID fell back to 1.
            GlobalStatus.sResourceType = recentLoginList.get(selectedItemIndex).get("Res");

            // Both manager calls come after the GlobalStatus writes, so they run with this
            // selection in place.
            DataManager.getInstance().initResourcePath();

            // 更新资源版本
            DownloadManager.getInstance().changeServerID();

            // Makes the highlight exclusive: the recent row is marked, and the group and server
            // lists lose theirs. sGroupAppID and sGameID are left as they were.
            if (this.loginListAdapter != null) {
                this.loginListAdapter.setSelectItem(selectedItemIndex);
                this.loginListAdapter.notifyDataSetChanged();
            }
            // 清除大区选中item状态
            if (this.serverListAdapter != null) {
                this.serverListAdapter.setSelectItem(-1);
                this.serverListAdapter.notifyDataSetChanged();
            }
            // 清除游戏版本选中item状态
            if (this.serverGroupListAdapter != null) {
                this.serverGroupListAdapter.setSelectItem(-1);
                this.serverGroupListAdapter.notifyDataSetChanged();
            }

            // 显示进入游戏按钮
            this.btnStartGame.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.btnStartGame, View.VISIBLE);
        }
    }

    /**
     * 游戏版本被点击时 回调
     */
    public void selectServerGroup(int selectedServerGroupIndex) {
        // Returns without changing any state when the adapter is not built yet or the index names
        // no row.
        if (this.serverGroupListAdapter == null || this.serverGroupListAdapter.getCount() <= selectedServerGroupIndex) {
            return;
        }

        // This visibility is flipped by clearServerListView below and set back by the closing
        // selectServer(0). That call shows the button even for a group with no servers, in which
        // case sServerID stays 0 and clickStartGameBtn shows its toast.
        if (this.textTipSelectAgent != null) {
            this.textTipSelectAgent.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.textTipSelectAgent, View.INVISIBLE);
        }

        if (this.btnStartGame != null) {
            this.btnStartGame.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.btnStartGame, View.VISIBLE);
        }

        this.serverGroupListAdapter.setSelectItem(selectedServerGroupIndex);
        this.serverGroupListAdapter.notifyDataSetInvalidated();

        // 清空ServerList列表UI
        clearServerListView();
        // 清除选中的 ServerID
        GlobalStatus.sServerID = 0;
        // The server ID and game ID are cleared together. A stale server from the previous group
        // cannot survive if the new group has no servers.
        GlobalStatus.sGameID = "";
        // Stored before refreshServerList and selectServer(0), both of which read this field to
        // choose the group's server list.
        this.selectServerGroupIndex = selectedServerGroupIndex;

        // sGroupAppID changes only when a non-null group sits at this index. Otherwise it keeps
        // the value from the previous selection.
        ArrayList<ServerGroup> serverGroupList = OEMServerList.getInstance().getServerGroups();
        if (serverGroupList != null && serverGroupList.size() > selectedServerGroupIndex) {
            ServerGroup serverGroup = serverGroupList.get(selectedServerGroupIndex);
            if (serverGroup != null) {
                // For a group with servers, refreshServerList already calls selectServer(0), so
                // the explicit call below selects server 0 a second time.
                GlobalStatus.sGroupAppID = serverGroup.getAppID();
            }
        }

        // 刷新选中游戏版本的大区列表
        refreshServerList();

        // 自动选择 列表中的第一个
        this.selectServer(0);
    }

    /**
     * 刷新游戏版本列表
     */
    public void refreshServerGroupList() {
        if (this.serverGroupListAdapter == null) {
            return;
        }

        this.serverGroupListAdapter.clear();

        ArrayList<ServerGroup> serverGroupList = OEMServerList.getInstance().getServerGroups();
        for (int index = 0; index < serverGroupList.size(); index++) {
            ServerGroup serverGroup = serverGroupList.get(index);
            // Null group entries add no row.
            if (serverGroup == null) {
                continue;
            }

            this.serverGroupListAdapter.addTitle(serverGroup.getName());
        }

        // Highlights row 0 after every rebuild, even when no rows were added.
        this.serverGroupListAdapter.setSelectItem(0);
        this.serverGroupListAdapter.notifyDataSetChanged();
    }

    /**
     * 大区被选中
     * @param selectedServerIndex 被选中大区
     */
    public void selectServer(int selectedServerIndex) {
        if (this.textTipSelectAgent != null) {
            this.textTipSelectAgent.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.textTipSelectAgent, View.INVISIBLE);
        }

        if (this.btnStartGame != null) {
            this.btnStartGame.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.btnStartGame, View.VISIBLE);
        }

        // 清除当前选中的ServerID
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";

        List<Server> serverList = OEMServerList.getInstance().getServerListByGroupIndex(this.selectServerGroupIndex);
        if (serverList != null && serverList.size() > selectedServerIndex) {
            Server server = serverList.get(selectedServerIndex);
            if (server == null) {
                // A null entry returns here after the IDs were cleared, so no highlight changes
                // and neither manager call is made.
                return;
            }

            GlobalStatus.sServerID = server.getAreaId();
            GlobalStatus.sServerName   = server.getName();
            GlobalStatus.sResourceType = server.getResType();
        }

        // 选择游戏版本
        if (this.selectServerGroupIndex == -1) {
            this.selectServerGroupIndex = 0;
        }
        if (this.serverGroupListAdapter != null) {
            this.serverGroupListAdapter.setSelectItem(this.selectServerGroupIndex);
            this.serverGroupListAdapter.notifyDataSetInvalidated();
        }

        // Runs whether or not a server matched, so with an empty group the managers are called
        // while sServerID is 0.
        DataManager.getInstance().initResourcePath();

        // 更新资源版本号
        DownloadManager.getInstance().changeServerID();

        // 选择大区
        if (this.serverListAdapter != null) {
            // Marks the requested row even when the index matched no server.
            this.serverListAdapter.setSelectItem(selectedServerIndex);
            this.serverListAdapter.notifyDataSetChanged();
        }
        // 最近登录列表取消选中状态
        if (this.loginListAdapter != null) {
            this.loginListAdapter.setSelectItem(-1);
            this.loginListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新游戏版本下的所有大区
     */
    public void refreshServerList() {
        if (this.serverListAdapter == null) {
            return;
        }

        this.serverListAdapter.clear();
        this.serverListAdapter.notifyDataSetChanged();

        // Depends on selectServerGroupIndex already naming the wanted group. selectServerGroup
        // stores it before calling this.
        List<Server> serverList = OEMServerList.getInstance().getServerListByGroupIndex(this.selectServerGroupIndex);
        if (serverList != null) {
            for (int index = 0; index < serverList.size(); index++) {
                this.serverListAdapter.addTitle(serverList.get(index).getName());
            }
            this.serverListAdapter.notifyDataSetChanged();

            // 默认选中第一个
            if (serverList.size() > 0) {
                this.selectServer(0);
            }
        }
    }

    /**
     * 清空服务器的UI列表
     */
    public void clearServerListView() {
        // Resets only the view state. Callers clear GlobalStatus.sServerID themselves.
        if (this.textTipSelectAgent != null) {
            this.textTipSelectAgent.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.textTipSelectAgent, View.VISIBLE);
        }

        if (this.btnStartGame != null) {
            this.btnStartGame.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.btnStartGame, View.INVISIBLE);
        }

        if (this.serverListAdapter != null) {
            this.serverListAdapter.clear();
            this.serverListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 进入游戏
     */
    public void clickStartGameBtn() {
        final CheckBox checkBoxUserProtocol = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(), "CbUserProtocol"));
        // The protocol check comes first, so an unchecked box blocks the start even with a server
        // selected. If the checkbox is not found, the check is skipped.
        if (checkBoxUserProtocol != null && !checkBoxUserProtocol.isChecked()) {
            activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦") ;
            return;
        }

        // A zero ID means no selection succeeded: the index was out of range, the group was empty,
        // or updateUI reset it.
        if (GlobalStatus.sServerID == 0) {
            if (activity != null) {
                activity.showToast("请先选择一个游戏版本") ;
            }
            // 进入游戏前没有选择服务器
            return;
        }

        // 选中了一个合区的服务器
        if (OEMServerList.getInstance().getServerById(GlobalStatus.sServerID) == null) {
            // An ID that OEMServerList cannot resolve is treated as a merged area, and the base
            // class looks up its current ID. A known ID goes straight to the resource download.
            super.getAfterMergeServerID();
        } else {
            super.startDownloadResource();
        }
    }

    /**
     * 游戏版本列表点击，第一项快速连续点击 4 次时切换测试服的显示
     */
    private void changeToHideList(int selectedItemIndex) {
        // Only taps on the first group item count towards the hidden gesture. A tap counts if it
        // comes less than 1000 ms after the last counted tap, or if no tap is pending
        // (lastClickTime is 0); a slower tap selects the item and counts as the first again.
        // Example: taps at 0, 400, 800 and 1200 ms make clickCount 4 and toggle the test-server
        // flag.
        if (selectedItemIndex == 0) {
            long now = System.currentTimeMillis();
            if (now - this.lastClickTime < 1000 || lastClickTime == 0) {
                this.clickCount++;
                this.lastClickTime = now;

                this.selectServerGroup(selectedItemIndex);
            } else {
                this.lastClickTime = now;
                this.clickCount = 1;

                this.selectServerGroup(selectedItemIndex);
            }
            // The count reaches 4 only through the first branch above, so the four taps must each
            // come within 1000 ms of the previous one. Both counters are reset so the gesture
            // starts over after each toggle.
            if (clickCount == 4) {
                this.lastClickTime = 0;
                this.clickCount = 0;

                boolean showTest = OEMServerList.getInstance().getShowTestServer();
                // Flips the stored flag, then rebuilds the group list from OEMServerList and
                // selects group 0. selectServerGroup(0) has already run once for this tap, so it
                // runs twice on the toggling tap.
                OEMServerList.getInstance().setShowTestServer(!showTest);

                this.refreshServerGroupList();
                this.selectServerGroup(0);
            }
        } else {
            // A tap on any other row resets the gesture, so the four taps must all land on row 0
            // with no other row tapped in between.
            this.lastClickTime = 0;
            this.clickCount = 0;

            this.selectServerGroup(selectedItemIndex);
        }
    }
}
