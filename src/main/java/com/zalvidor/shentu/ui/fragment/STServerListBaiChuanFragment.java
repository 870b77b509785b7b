/*
 * Server selection screen with two lists: recently played servers in LvServerList1 and all servers
 * in LvServerList, both read from BCServerList. onStart binds the views and adapters, then
 * updateUI reloads both lists on the UI thread and auto-selects a server in the full list. A
 * selection maps the row's BCServer to the OEM Server with the same id and writes its area ID and
 * resource type into GlobalStatus, keeping at most one row highlighted across both lists. The
 * start button checks the agreement checkbox and the selected server, switches to the download
 * dialog, and reports the play to the BC service using whichever row is selected.
 */
package com.zalvidor.shentu.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.BCServer;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.ui.adapter.ServerListAdapter;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.util.OkHttpUtil;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class STServerListBaiChuanFragment extends STBaseFragment {

    /**
     * Always true, so data comes from BCServerList and the recent list is filled. The other
     * branches would fill only serverListAdapter from OEM group 0.
     */
    private final boolean useBcServerList = true;

    /**
     * Adapter for the recent list; its positions index BCServerList.getHistoryServerList().
     */
    private ServerListAdapter recentPlayAdapter;
    /**
     * Adapter for the full list; its positions index BCServerList.getServerList(), and its null
     * check guards the refresh and select paths.
     */
    private ServerListAdapter serverListAdapter;

    public STServerListBaiChuanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(UIUtil.getLayoutId(getContext(),
                "st_fragment_multi_server_list_baichuan"), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the views are rebound, the adapters recreated and the lists
        // reloaded each time the fragment starts.
        initView();
        updateUI();
    }

    @Override
    public void initView() {
        Button btnStartGame = activity.findViewById(UIUtil.getViewId(getContext(),
                "BtnStartGame"));
        if (btnStartGame != null) {
            btnStartGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click resets the shared touch counters before acting.
                    touchCount = 0;
                    touchTime = 0;

                    clickStartGameBtn();
                }
            });
        }

        ListView lsvServerList = activity.findViewById(UIUtil.getViewId(getContext(),
                "LvServerList"));
        ListView lsvServerList1 = activity.findViewById(UIUtil.getViewId(getContext(),
                "LvServerList1"));
        if (useBcServerList) {
            if (lsvServerList1 != null) {
                // The new adapter replaces any adapter from an earlier onStart, along with its
                // titles and selection.
                recentPlayAdapter = new ServerListAdapter(activity);
                lsvServerList1.setAdapter(recentPlayAdapter);
                lsvServerList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        // Passing true makes selectServer read the history list and clear the full
                        // list's highlight.
                        selectServer(position, true);

                        touchTime = 0;
                        touchCount = 0;
                    }
                });
            }
        }

        if (lsvServerList != null) {
            serverListAdapter = new ServerListAdapter(activity);
            lsvServerList.setAdapter(serverListAdapter);
            lsvServerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    selectServer(position, false);

                    touchTime = 0;
                    touchCount = 0;
                }
            });
        }

        TextView tvUserProtocol = activity.findViewById(UIUtil.getViewId(getContext(),
                "TvUserProtocol"));
        if (tvUserProtocol != null) {
            // The agreement link is set up here directly; it opens UserProtocolDialog and is never
            // hidden.
            tvUserProtocol.setText(Html.fromHtml("<font color='#e6e5e3'>我已经详细阅读并同意" +
                    "</font><font color='#fecb3c'>游戏用户服务协议</font>"));
            tvUserProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
                    userProtocolDialog.show();
                }
            });
        }

        CheckBox checkBox = activity.findViewById(UIUtil.getViewId(getContext(),
                "CbUserProtocol"));
        if (checkBox != null) {
            // Ticked by default; clickStartGameBtn refuses to continue if the user unticks it.
            checkBox.setChecked(true);
        }

        setCopyRight();
    }

    @Override
    public void updateUI() {
        refreshServerGroupList();
    }

    /**
     * Resolves the tapped row to a BCServer, then to the OEM Server with the same id, and makes
     * that server current. The other list's highlight is cleared first. If the row is out of range
     * or cannot be resolved, nothing else changes: the other list stays cleared and this list
     * keeps its previous highlight.
     */
    public void selectServer(int position, boolean isRecentPlay) {
        if (activity == null) {
            return;
        }
        if (serverListAdapter == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ServerListAdapter adapter;

                ArrayList<BCServer> historyServerList = null;
                if (isRecentPlay) {
                    adapter = recentPlayAdapter;
                    historyServerList = BCServerList.getInstance().getHistoryServerList();
                    serverListAdapter.setSelectItem(-1);
                    serverListAdapter.notifyDataSetChanged();
                } else {
                    adapter = serverListAdapter;
                    recentPlayAdapter.setSelectItem(-1);
                    recentPlayAdapter.notifyDataSetChanged();
                    historyServerList = BCServerList.getInstance().getServerList();
                }

                if (historyServerList != null && historyServerList.size() > position) {
                    BCServer bcServer = historyServerList.get(position);
                    if (bcServer == null) {
                        return;
                    }

                    // BCServer supplies only the id; the area ID and resource type come from the
                    // OEM list. A server missing there ends the selection with the globals
                    // unchanged.
                    Server server = OEMServerList.getInstance().getServerById(bcServer.id);
                    if (server == null) {
                        return;
                    }

                    // The global server ID and resource type are set first; the resource path and
                    // the download manager are then refreshed for this selection.
                    GlobalStatus.sServerID = server.getAreaId();
                    GlobalStatus.sResourceType = server.getResType();

                    //更新资源路径
                    DataManager.getInstance().initResourcePath();

                    DownloadManager.getInstance().changeServerID();

                    adapter.setSelectItem(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void refreshServerGroupList() {
        refreshServerList();

        // Shows the agreement dialog on every refresh until acceptance is stored in
        // SharedPreference.
        boolean bUserProtocol = SharedPreference.getInstance().getAccptUserProtocol(getContext());
        if (!bUserProtocol) {
            UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
            userProtocolDialog.show();
        }
    }

    public void refreshServerListUseBC(boolean isRecentPlay) {
        ServerListAdapter adapter;
        ArrayList<BCServer> servers = null;

        // Fills the given adapter from the matching BCServerList list and finds the row whose
        // bcGameServerId equals the last-used server ID.
        if (isRecentPlay) {
            adapter = recentPlayAdapter;
            servers = BCServerList.getInstance().getHistoryServerList();
        } else {
            adapter = serverListAdapter;
            servers = BCServerList.getInstance().getServerList();
        }
        int bcServerId = BCServerList.getInstance().getServerId();
        int currentIndex = -1;
        if (servers != null) {
            // Null entries are skipped. For bcGameServerIds 101, 205 and 333 with getServerId()
            // 205, currentIndex ends at 1; with no match it stays -1.
            for (int i = 0; i < servers.size(); i++) {
                BCServer bcServer = servers.get(i);
                if (bcServer == null) {
                    continue;
                }

                // addTitle appends, so the adapter must be cleared first, as refreshServerList
                // does.
                adapter.addTitle(bcServer.name);

                if (bcServer.bcGameServerId == bcServerId) {
                    currentIndex = i;
                }
            }
            adapter.notifyDataSetChanged();

            // Only the full list is auto-selected, and Math.max turns -1 into 0. An empty list
            // still calls selectServer(0), which finds no row and selects nothing.
            if (!isRecentPlay) {
                //百纯服, 服务器列表第一次加载完, 默认选中上次登录服, 否则选中第一个服
                selectServer(Math.max(currentIndex, 0), isRecentPlay);
            }
        } else {
            Tools.log("servers = null");
        }
    }

    /**
     * Fills only the full list, from OEM group 0, and selects its first server when there is at
     * least one.
     */
    public void refreshServerListNotUseBC() {
        List<Server> servers =
                OEMServerList.getInstance().getServerListByGroupIndex(0);
        if (servers != null) {
            for (int i = 0; i < servers.size(); i++) {
                Server server = servers.get(i);
                if (server == null) {
                    continue;
                }

                serverListAdapter.addTitle(server.getName());
            }
            serverListAdapter.notifyDataSetChanged();

            if (servers.size() > 0) {
                //OEM服, 服务器列表第一次加载完, 默认选中第一个服
                selectServer(0, false);
            }
        } else {
            Tools.log("servers = null");
        }
    }

    /**
     * Clears both adapters and refills them on the UI thread, recent list first. Filling the full
     * list auto-selects a server, and that selection clears any highlight in the recent list.
     */
    public void refreshServerList() {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serverListAdapter == null) {
                    return;
                }

                //清除已经存在的列表
                serverListAdapter.clear();
                recentPlayAdapter.clear();

                if (useBcServerList) {
                    refreshServerListUseBC(true);
                    refreshServerListUseBC(false);
                } else {
                    refreshServerListNotUseBC();
                }
            }
        });
    }

    /**
     * Requires the agreement checkbox, if present, to be ticked and a server to be selected
     * (sServerID 0 means none). It then switches to the download dialog and reports the play.
     */
    public void clickStartGameBtn() {

        //判断用户协议是否勾选
        CheckBox checkBox = activity.findViewById(UIUtil.getViewId(getContext(),
                "CbUserProtocol"));
        if (checkBox != null) {
            boolean isChecked = checkBox.isChecked();
            if (!isChecked) {
                activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
                return;
            }
        }

        // Set before the server check, so it stays true even when the toast below stops the start.
        GlobalStatus.sEnterGame = true;

        if (GlobalStatus.sServerID == 0) {
            if (activity != null) {
                activity.showToast("请先选择一个游戏版本");
            }
        } else {
            //设置下载文件时的进度条当前值和介绍信息
            DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.UPDATEINFO);
            if (activity != null) {

                EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.NO));
                activity.showDownloadResourceDialog();
                activity.updateDownloadResourceDialog("正在下载版本" +
                        "文件", "进度:", 0, "更新阶段: 更新官方资料", "进度:", 0);
            }
            // Failures of the report are only printed, so the download flow continues regardless.
            try {
                uploadPlayOperation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the chosen bacchus server ID and the bcId. The recent list's selection is preferred;
     * the full list's selection is used when the recent list has none or its ID is 0. For example,
     * recent index -1 and full index 2 send getServerList().get(2).bcGameServerId, and with
     * neither list selected 0 is sent.
     */
    private void uploadPlayOperation() throws Exception {
        JSONObject jsonObject = new JSONObject();
        int selectServerIndex = recentPlayAdapter.getSelectItemIndex();
        int bcGameServerId = 0;
        BCServer bcServer = null;
        if (selectServerIndex >= 0) {
            bcServer =
                    BCServerList.getInstance().getHistoryServerList().get(selectServerIndex);
            bcGameServerId = bcServer.bcGameServerId;
        }
        if (bcGameServerId == 0 && serverListAdapter.getSelectItemIndex() >= 0) {
            bcServer =
                    BCServerList.getInstance().getServerList().get(serverListAdapter.getSelectItemIndex());
            bcGameServerId = bcServer.bcGameServerId;
        }
        jsonObject.put("bacchusGameServerId", bcGameServerId);
        jsonObject.put("bcId", BCServerList.getInstance().getBcId());
        OkHttpUtil.getInstance().postJsonWithCookie("https://bc.gameservice.example/api" +
                        "/bacchusResource/operationPlayCreate", jsonObject.toString(),
                new OkHttpUtil.OnOkHttpListener() {
                    @Override
                    public void onSuccess(long code, String data) {
                        // The reply is only logged; failure and progress callbacks do nothing.
                        Tools.log(data);
                    }

                    @Override
                    public void onFailed(String errInfo, String data) {

                    }

                    @Override
                    public void onProcess(long current, long count) {

                    }
                });
    }
}
