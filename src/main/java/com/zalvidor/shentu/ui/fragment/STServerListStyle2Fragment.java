/*
 * Builds a server picker with a group list, a grid of the chosen group's servers and a grid of
 * recent-login servers. Selections are written into GlobalStatus static fields: server id, server
 * name, resource type and group app id. onStart calls initView, which binds views, listeners and
 * adapters from the activity. It then calls updateUI, which sets the grid columns and runs
 * initInfo to fill the lists and pick a default. updateUI then decides whether the user protocol
 * dialog, the notice panel or the server panel shows first. Choosing a server in one grid clears
 * the highlight in the other, and the start button checks the protocol checkbox and a nonzero
 * server id before going on.
 */
package com.zalvidor.shentu.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.zalvidor.shentu.ui.adapter.CommonListViewAdapter;
import com.zalvidor.shentu.ui.adapter.ServerList2Adapter;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.util.MD5Util;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class STServerListStyle2Fragment extends STBaseFragment {
    private RelativeLayout layoutNotice;
    private Button btnStartGame;

    /**
     * Column count shared by both grids and by the bottom scroll bar's row count; starts at 3 and
     * is replaced by setGridViewColomn when style data parses.
     */
    private int columns = 3;
    private RelativeLayout layoutSelectServer;
    private CommonListViewAdapter serverGroupListAdapter;
    private ServerList2Adapter serverListAdapter;
    /**
     * Feeds the top grid; its positions line up with shownRecentList, not with
     * RecentLoginServerList.
     */
    private ServerList2Adapter loginListAdapter;
    /** The recent-login entries loginListAdapter shows, in its order. */
    private final ArrayList<Map<String,String>> shownRecentList = new ArrayList<>();
    /**
     * Index into getServerGroups, read by refreshServerList and selectServer to fetch the current
     * group's servers.
     */
    private int selectServerGroupIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_single_server_list2"), container, false);
        // The touch listener is registered only while attached, and the cast requires the host
        // activity to be a MainActivity.
        if(getActivity() != null){
            ((MainActivity) getActivity()).registerSTTouchListener(new STTouchListener() {
                @Override
                public void onTouchEvent(MotionEvent event) {
                    long now = System.currentTimeMillis();
                    long diff = 1500;
                    // A gap of 1500 ms or more since the last counted touch restarts the count at
                    // 1 with this touch, and the next touch is timed from it.
                    if((now-touchTime >= diff) && (touchTime != 0)) {
                        touchCount = 1;
                        touchTime = now;
                    }else{
                        touchCount+=1;
                        touchTime = now;
                    }
                    // five quick touches toggle the test server list
                    if(touchCount >= 5) {
                        // Zeroing touchTime makes the next touch take the else branch (touchTime
                        // != 0 is false), so counting restarts at 1.
                        touchCount = 0;
                        touchTime = 0;
                        boolean bShowTestServer = OEMServerList.getInstance().getShowTestServer();
                        OEMServerList.getInstance().setShowTestServer(!bShowTestServer);
                        // The group list is rebuilt after the flag flips, and group 0 is
                        // reselected so the server grid and GlobalStatus match the new list.
                        refreshServerGroupList();
                        selectServerGroup(0);
                    }
                }
            });
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // initView runs on every onStart, so listeners and adapters are recreated and empty each
        // time; updateUI refills them right after.
        initView();
        updateUI();
    }

    @Override
    public void initView() {
        // Views are looked up on the activity, not on the inflated view, by names resolved at
        // runtime, so each lookup can return null when the layout lacks that id.
        layoutSelectServer = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(),"RLSelectServer"));
        layoutNotice = (RelativeLayout) activity.findViewById(UIUtil.getViewId(getContext(),"RLNotice"));
        Button btnNotice = (Button) activity.findViewById(UIUtil.getViewId(getContext(),"BtnNotice"));
        if(btnNotice != null) {
            btnNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showNotice();
                }
            });
        }
        Button btnCloseNotice = (Button) activity.findViewById(UIUtil.getViewId(getContext(),"BtnCloseNotice"));
        if(btnCloseNotice != null) {
            btnCloseNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hideNotice();
                    // Closing stores the MD5 of the current notice text, so updateUI and
                    // closeUserProtocol skip the notice until its text changes; an empty notice
                    // stores nothing.
                    String md5 = "";
                    if (!OEMServerList.getInstance().getMapInfo("notice").isEmpty()) {
                        md5 = MD5Util.getStrMD5(OEMServerList.getInstance().getMapInfo("notice"));
                        SharedPreference.getInstance().setNoticeMD5(getContext(), md5);
                    }
                    layoutSelectServer.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layoutSelectServer, View.VISIBLE);
                }
            });
        }
        Button btnContactUs = (Button) activity.findViewById(UIUtil.getViewId(getContext(),"BtnContactUs"));
        if(btnContactUs != null) {
            btnContactUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    new ServiceCenterDialog(getContext()).show();
                }
            });
            // INVISIBLE rather than GONE, so the button still takes its layout space.
            if(!Config.getInstance().showContactUsBtn()) {
                btnContactUs.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(btnContactUs, View.INVISIBLE);
            }
        }
        btnStartGame = (Button) activity.findViewById(UIUtil.getViewId(getContext(),"BtnStartGame"));
        if(btnStartGame != null) {
            btnStartGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    clickStartGameBtn();
                }
            });
        }
        String backgroundName = "";
        String selectBkName = "";
        String fontColor = "#b8a085";
        String selectFontColor = "#e6e5e3";
        ListView lvServerGroup = (ListView) activity.findViewById(UIUtil.getViewId(getContext(), "LvServerGroup"));
        if(lvServerGroup != null) {
            // Fixed sizes passed straight to CommonListViewAdapter along with the two drawables
            // and the two text colours.
            int width = 20;
            int height = 60;
            backgroundName = "st_style_2_08";
            selectBkName = "st_style_2_09";

            int backgroundResId = UIUtil.getDrawableId(getContext(),backgroundName);
            int selectBgResId = UIUtil.getDrawableId(getContext(),selectBkName);
            serverGroupListAdapter = new CommonListViewAdapter(getContext(), backgroundResId, selectBgResId, fontColor, selectFontColor, width, height);
            lvServerGroup.setAdapter(serverGroupListAdapter);
            // The list stays empty until refreshServerGroupList adds titles.
            serverGroupListAdapter.clear();

            lvServerGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    selectServerGroup(position);
                }
            });
        }

        GridView gvBottom = (GridView) activity.findViewById(UIUtil.getViewId(getContext(),"GvBottom"));
        if(gvBottom != null) {
            serverListAdapter = new ServerList2Adapter(activity);
            gvBottom.setAdapter(serverListAdapter);
            serverListAdapter.clear();
            gvBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    selectServer(position);
                }
            });
            // A transparent selector leaves the adapter's setSelectItem state as the only visible
            // highlight.
            gvBottom.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }

        GridView gvTop = (GridView) activity.findViewById(UIUtil.getViewId(getContext(),"GvTop"));
        if(gvTop != null) {
            loginListAdapter = new ServerList2Adapter(activity);
            gvTop.setAdapter(loginListAdapter);
            loginListAdapter.clear();
            gvTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    selectRecentLoginServer(position);
                }
            });
            gvTop.setSelector(new ColorDrawable(Color.TRANSPARENT));//背景透明
        }

        initUserProtocolUI();
        setCopyRight();
    }

    public void showServerList(){
        if (layoutSelectServer != null) {
            layoutSelectServer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layoutSelectServer, View.VISIBLE);
        }
    }

    public void showNotice(){
        if(layoutNotice != null) {
            layoutNotice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layoutNotice, View.VISIBLE);
        }
    }

    public void hideNotice(){
        if(layoutNotice != null) {
            layoutNotice.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(layoutNotice, View.INVISIBLE);
        }
    }

    @Override
    public void updateUI() {
        TextView tvAppVersion = (TextView) activity.findViewById(UIUtil.getViewId(getContext(),"TvAppVersion"));
        if (tvAppVersion != null) {
            tvAppVersion.setText("App v" + AppInfo.getInstance().getVersionName());
        }
        TextView tvSoVersion = (TextView) activity.findViewById(UIUtil.getViewId(getContext(),"TvSoVersion"));
        if (tvSoVersion != null) {
            String text = "Nav " + "v" + SoInfo.getInstance().getName();
            tvSoVersion.setText(text);
        }

        // Must run before initInfo, because refreshServerList divides by columns to size the
        // scroll bar.
        setGridViewColomn();

        initInfo();

        // The panel is made visible and then at once set INVISIBLE; it ends visible only when a
        // branch below shows it.
        showServerList();
        if (layoutSelectServer != null) {
            layoutSelectServer.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(layoutSelectServer, View.INVISIBLE);

            // While the protocol text is non-empty and not yet accepted, only the dialog shows;
            // closeUserProtocol repeats the notice check afterwards.
            if (!Config.getInstance().getUserProtocol().isEmpty() && !SharedPreference.getInstance().getAccptUserProtocol(getContext())) { // 显示用户协议
                new UserProtocolDialog(getContext()).show();
            } else {
                if (OEMServerList.getInstance().getMapInfo("notice").isEmpty()) {
                    layoutSelectServer.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layoutSelectServer, View.VISIBLE);
                } else {
                    // Same hash as the stored one means this notice was already closed, so the
                    // panel shows; any change to the text gives a new hash and the notice shows
                    // again.
                    String md5 = MD5Util.getStrMD5(OEMServerList.getInstance().getMapInfo("notice"));
                    String md5Tmp = SharedPreference.getInstance().getNoticeMD5(getContext());
                    if (md5 != null && md5.equals(md5Tmp)) {
                        layoutSelectServer.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(layoutSelectServer, View.VISIBLE);
                    } else {
                        layoutSelectServer.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(layoutSelectServer, View.INVISIBLE);
                        showNotice();
                    }
                }
            }
        }
    }

    private void setGridViewColomn(){
        try {
            // Reads the column count from style "2"; a null leaves columns unchanged, and a parse
            // failure is logged and also keeps the previous value.
            String temp = OEMServerList.getInstance().getGroupStyleData("2", "server_list_column");
            if(temp != null) {
                columns = Integer.parseInt(temp);
            }
        }catch (Exception e){
            Tools.printExceptionInfo(e);
        }
        GridView gvBottom = (GridView) activity.findViewById(UIUtil.getViewId(getContext(),"GvBottom"));
        gvBottom.setNumColumns(columns);
        GridView gvTop = (GridView) activity.findViewById(UIUtil.getViewId(getContext(),"GvTop"));
        gvTop.setNumColumns(columns);
    }

    @Override
    public void closeUserProtocol() {
        if (layoutSelectServer != null) {
            if (OEMServerList.getInstance().getMapInfo("notice").isEmpty()) {
                layoutSelectServer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutSelectServer, View.VISIBLE);
            } else {
                String md5 = MD5Util.getStrMD5(OEMServerList.getInstance().getMapInfo("notice"));
                String md5Tmp = SharedPreference.getInstance().getNoticeMD5(getContext());
                if (md5 != null && md5.equals(md5Tmp)) {
                    layoutSelectServer.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layoutSelectServer, View.VISIBLE);
                } else {
                    layoutSelectServer.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(layoutSelectServer, View.INVISIBLE);
                    showNotice();
                }
            }
        }
    }

    public void initInfo(){
        // Clears any server id left from an earlier pass, so a stale selection cannot reach the
        // start button.
        GlobalStatus.sServerID = 0;
        refreshServerGroupList();
        refreshServerList();
        refreshRecentLoginList();
        if (loginListAdapter != null) {
            loginListAdapter.setSelectItem(-1);
            loginListAdapter.notifyDataSetChanged();
        }
        // The recent-login list wins when it shows any entry; otherwise group 0 is selected, which
        // refills the bottom grid and picks its first server.
        if(!shownRecentList.isEmpty()) {
            selectRecentLoginServer(0);
        }else {
            selectServerGroup(0);
        }
    }

    public void refreshServerGroupList() {
        if(serverGroupListAdapter == null) {
            return;
        }
        serverGroupListAdapter.clear();
        ArrayList<ServerGroup> groupList = OEMServerList.getInstance().getServerGroups();

        // Null groups are skipped, so they get no title in the list.
        for (int i = 0; i < groupList.size(); i++) {
            ServerGroup serverGroup = groupList.get(i);
            if(serverGroup == null) {
                continue;
            }
            serverGroupListAdapter.addTitle(serverGroup.getName());
        }
        // The first row is highlighted after every rebuild, whatever was selected before.
        serverGroupListAdapter.setSelectItem(0);
        serverGroupListAdapter.notifyDataSetChanged();
        ImageView ivServerGroupListScrollBar = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(),"IvServerGroupListScrollBar"));

        // One scroll-bar row per group with an item height of 34; with no groups the bar is hidden
        // instead.
        if(groupList.size() > 0) {
            int singleItemHeight = 34;
            super.showScrollBarImage(ivServerGroupListScrollBar, singleItemHeight, groupList.size());
        }else{
            ivServerGroupListScrollBar.setVisibility(View.INVISIBLE);
        }
    }

    public void selectServerGroup(int groupIndex){
        // Returns only when groupIndex is greater than the adapter's count.
        if( serverGroupListAdapter != null && serverGroupListAdapter.getCount() < groupIndex){
            return ;
        }
        serverGroupListAdapter.setSelectItem(groupIndex);
        serverGroupListAdapter.notifyDataSetInvalidated();
        serverListAdapter.clear();
        serverListAdapter.notifyDataSetChanged();
        // Server and game ids are cleared before the new group's first server, if any, sets them
        // again.
        GlobalStatus.sServerID = 0;
        GlobalStatus.sGameID = "";
        selectServerGroupIndex = groupIndex;
        ArrayList<ServerGroup> groupList = OEMServerList.getInstance().getServerGroups();
        // The group app id is only changed when the index is in range and the group is non-null;
        // otherwise the old value stays.
        if(groupList != null && groupList.size() > groupIndex) {
            ServerGroup serverGroup = groupList.get(groupIndex);
            if(serverGroup != null) {
                GlobalStatus.sGroupAppID = serverGroup.getAppID();
            }
        }
        // refreshServerList already selects server 0 when the group has servers. This call also
        // runs for an empty group, where sServerID stays 0 but the managers and highlights still
        // refresh.
        refreshServerList();
        selectServer(0);
    }

    public void refreshServerList(){
        if(serverListAdapter == null) {
            return;
        }
        serverListAdapter.clear();
        // Reads selectServerGroupIndex, so callers set that field first.
        List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if(servers == null) {
            return;
        }
        for(int i=0;i<servers.size();i++){
            Server server = servers.get(i);
            if(server == null) {
                continue;
            }
            serverListAdapter.addTitle(server.getName(), server.getIsNew(), server.getStatus(), server.getIsRecommand());
        }
        serverListAdapter.notifyDataSetChanged();
        // Picks the first server so GlobalStatus always names a server from the group just shown.
        if(servers.size() > 0) {
            selectServer(0);
        }
        ImageView ivServerListScrollBar = (ImageView) activity.findViewById(UIUtil.getViewId(getContext(),"IvServerListScrollBar"));
        if(servers.size() <= 0 ) {
            ivServerListScrollBar.setVisibility(View.INVISIBLE);
        }else {
            int singleItemHeight = 34;
            // Rows, not items, are passed: for example, 7 servers in 3 columns gives ceil(7/3.0) =
            // 3 rows.
            super.showScrollBarImage(ivServerListScrollBar, singleItemHeight, (int)Math.ceil((double)servers.size() /(double)columns));
        }
    }

    public void selectServer(int serverIndex){
        // Reset first, so an index past the list's end leaves sServerID at 0 while the highlights
        // below still update.
        GlobalStatus.sServerID = 0;
        List<Server> list = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
        if(list != null && list.size() > serverIndex ) {
            Server server = list.get(serverIndex);
            // A null entry returns before the managers or the highlights are touched.
            if(server == null) {
                return ;
            }
            GlobalStatus.sServerID = server.getAreaId();
            GlobalStatus.sServerName = server.getName();
            GlobalStatus.sResourceType = server.getResType();
        }

        // A group index of -1 is mapped to 0 before it is used as the group list's highlight.
        if(selectServerGroupIndex == -1) {
            selectServerGroupIndex = 0;
        }
        if(serverGroupListAdapter != null) {
            serverGroupListAdapter.setSelectItem(selectServerGroupIndex);
            serverGroupListAdapter.notifyDataSetInvalidated();
        }

        // Both managers are called after the GlobalStatus fields for the new server have been
        // written.
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();

        if(serverListAdapter != null) {
            serverListAdapter.setSelectItem(serverIndex);
            serverListAdapter.notifyDataSetChanged();
        }
        // Clears the top grid's highlight so only one grid shows a selection.
        if(loginListAdapter != null) {
            loginListAdapter.setSelectItem(-1);
            loginListAdapter.notifyDataSetChanged();
        }
    }

    public void refreshRecentLoginList(){
        if(loginListAdapter == null) {
            return;
        }
        ArrayList<Map<String,String>> appdata = RecentLoginServerList.getInstance().getArrayList();
        // A null list returns early, leaving the adapter and shownRecentList with their old
        // contents.
        if(appdata == null) {
            return;
        }
        loginListAdapter.clear();
        shownRecentList.clear();

        for(int i=0;i<appdata.size();i++){
            // ServerID is parsed as an int, so a non-numeric value throws NumberFormatException
            // out of this method.
            int areaID = Integer.parseInt(appdata.get(i).get("ServerID"));
            Server server = OEMServerList.getInstance().getServerById(areaID);
            // Recent entries whose id no longer exists in OEMServerList are dropped.
            if(server == null) {
                continue;
            }
            // The limit tests the raw index, not how many were added. With entries [missing, A, B,
            // C], only A and B are shown, because C sits at index 3.
            if(i < 3) {
                loginListAdapter.addTitle(appdata.get(i).get("ServerName"), server.getIsNew(), server.getStatus(), server.getIsRecommand());
                shownRecentList.add(appdata.get(i));

            }
        }
        loginListAdapter.notifyDataSetChanged();
    }

    public void selectRecentLoginServer(int serverIndex){
        // Positions here are those of the top grid, which match shownRecentList rather than the
        // full recent list.
        ArrayList<Map<String,String>> appdata = shownRecentList;
        if(appdata == null) {
            return ;
        }
        GlobalStatus.sServerID = 0;
        // The resource type stays empty when the id no longer resolves to a server; sServerName is
        // not reset here.
        GlobalStatus.sResourceType = "";
        // An out-of-range index leaves sServerID at 0 and changes no highlight or manager.
        if(appdata.size() > serverIndex ) {
            GlobalStatus.sServerID = Integer.parseInt(appdata.get(serverIndex).get("ServerID"));
            GlobalStatus.sServerName = appdata.get(serverIndex).get("ServerName");

            Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
            if(server != null) {
                GlobalStatus.sResourceType = server.getResType();
                // The group comes from the server's own group id, not from selectServerGroupIndex,
                // so the group list's highlight is left as it was.
                int groupId = server.getGroupId();
                ServerGroup serverGroup = OEMServerList.getInstance().getServerGroupById(groupId);
                if(serverGroup != null) {
                    GlobalStatus.sGroupAppID = serverGroup.getAppID();
                }
            }

            DataManager.getInstance().initResourcePath();
            DownloadManager.getInstance().changeServerID();

            if(loginListAdapter != null) {
                loginListAdapter.setSelectItem(serverIndex);
                loginListAdapter.notifyDataSetChanged();
            }
            if(serverListAdapter != null) {
                // Clears the bottom grid's highlight so only the recent entry stays selected.
                serverListAdapter.setSelectItem(-1);
                serverListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clickStartGameBtn(){
        CheckBox cbUserProtocol = (CheckBox) activity.findViewById(UIUtil.getViewId(getContext(),"CbUserProtocol"));
        // The protocol check is skipped when the layout has no such checkbox.
        if(cbUserProtocol != null) {
            if(!cbUserProtocol.isChecked()) {
                activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
                return;
            }
        }
        // 0 is the no-selection value that initInfo, selectServerGroup and selectServer reset to.
        if(GlobalStatus.sServerID == 0) {
            if(activity != null) {
                activity.showToast("请先选择一个游戏版本");
            }
            return;
        }
        Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
        // An id missing from OEMServerList, such as one kept from a recent login, goes to
        // getAfterMergeServerID instead of starting the download.
        if(server == null) {
            getAfterMergeServerID();
        }else{
            startDownloadResource();
        }
    }
}
