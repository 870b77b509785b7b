/*
 * Shows a two-pane server picker, with server groups on the left and the servers of the chosen
 * group in the middle, and writes the chosen server into GlobalStatus before the game download
 * starts. Each onStart rebuilds the views and calls refreshServerGroupList. That method fills the
 * groups, resets selectGroupIndex to 0 and calls refreshServerList, which in turn selects server 0
 * through selectServer, so every group refresh or group change also changes the global server ID.
 * List updates are posted through activity.runOnUiThread. Leaving the screen goes through
 * ChangeFragmentEvent posts on EventBus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.ui.adapter.ServerGroupListAdapter;
import com.zalvidor.shentu.ui.adapter.ServerListAdapter;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 多服务器模式的列表
public class STServerListMultiFragment extends STBaseFragment {
    /**
     * Both adapters are created in initView and are null until then, so the refresh and select
     * methods skip their work before the view is initialised.
     */
    private ServerListAdapter serverListAdapter;
    private ServerGroupListAdapter serverGroupListAdapter;
    /**
     * Index of the group whose servers fill the middle list; selectServer reads it to turn a row
     * position into a Server, so it must match what that list shows.
     */
    private int selectGroupIndex = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View parent = layoutInflater.inflate(UIUtil.getLayoutId(getContext(), "st_fragment_multi_server_list"), viewGroup, false);
        return parent;
    }

    @Override
    public void onStart() {
        super.onStart();

        // initView runs on every onStart, so the adapters are recreated, the listeners rebound and
        // the agreement checkbox checked again each time the fragment starts.
        initView();
        updateUI();
    }

    @Override
    public void initView() {
        Button btnBack = activity.findViewById(UIUtil.getViewId(getContext(), "BtnBack"));
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Clearing the tap counter and turning test servers off means the next visit
                    // starts with the normal groups and a fresh five-tap count.
                    touchCount = 0;
                    touchTime = 0;
                    OEMServerList.getInstance().setShowTestServer(false);
                    EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.AGNET_LIST));
                }
            });
        }

        Button btnStart = activity.findViewById(UIUtil.getViewId(getContext(), "BtnStartGame"));
        if (btnStart != null) {
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    touchCount = 0;
                    touchTime = 0;
                    clickStartGameBtn();
                }
            });
        }

        // left
        RelativeLayout relativeLayoutLeft = activity.findViewById(UIUtil.getViewId(getContext(), "InnerLeftRelative"));
        // The left pane gets 40% of the real screen width and the centre pane 60%; for example, a
        // 1920 px screen gives 768 px and 1152 px.
        setVisibleSize(relativeLayoutLeft, 0.4, "left");

        // middle
        RelativeLayout relativeLayoutCenter = activity.findViewById(UIUtil.getViewId(getContext(), "InnerCenterRelative"));
        setVisibleSize(relativeLayoutCenter, 0.6, "right");

        // 初始化服务器分组列表
        ListView listViewLeft = activity.findViewById(UIUtil.getViewId(getContext(), "ListViewLeft"));
        if (listViewLeft != null) {
            serverGroupListAdapter = new ServerGroupListAdapter(activity);
            listViewLeft.setAdapter(serverGroupListAdapter);
            serverGroupListAdapter.clear();

            listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, index, l);
                    // Only taps on the first group count toward the hidden test-server toggle, and
                    // a tap on any other group resets the count below.
                    if (index == 0) {
                        // 特殊要求, 连续5次点第一个组, 要切换显示测试服的功能
                        // 画面上连续点击5次, 其中不能插入点别的组
                        long time = System.currentTimeMillis();
                        // For example, the first tap has touchTime 0 and counts as 1. A tap 1000
                        // ms or more after the previous one resets the count and time to 0 without
                        // counting or selecting the group, so the next tap starts again at 1. Five
                        // taps, each under one second apart, reach 5.
                        if (time - touchTime >= 1000 && touchTime != 0) {
                            touchCount = 0;
                            touchTime = 0;
                        } else {
                            touchCount += 1;
                            touchTime = time;
                            selectGroup(index);
                        }

                        // Toggling test-server visibility rebuilds the group list, which moves the
                        // selection back to group 0 and its first server.
                        if (touchCount == 5) {
                            touchCount = 0;
                            touchTime = 0;
                            boolean bVisible = OEMServerList.getInstance().getShowTestServer();
                            OEMServerList.getInstance().setShowTestServer(!bVisible);
                            refreshServerGroupList();
                        }
                    } else {
                        touchCount = 0;
                        touchTime = 0;
                        selectGroup(index);
                    }
                }
            });
        }

        // 初始化服务器列表
        ListView listViewCenter = activity.findViewById(UIUtil.getViewId(getContext(), "ListViewCenter"));
        if (listViewCenter != null) {
            serverListAdapter = new ServerListAdapter(activity);
            listViewCenter.setAdapter(serverListAdapter);

            listViewCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                    // The row position is used directly as an index into the current group's
                    // server list inside selectServer.
                    selectServer(i);
                    touchTime = 0;
                    touchCount = 0;
                }
            });
        }

        // 用户协议
        TextView labelUserProtocol3 = activity.findViewById(UIUtil.getViewId(getContext(), "LabelUserProtocol3"));
        if (labelUserProtocol3 != null) {
            labelUserProtocol3.setText(Html.fromHtml("<font color='#e6e5e3'>我已经详细阅读并同意</font><font color='#fecb3c'>游戏用户服务协议</font>"));
            labelUserProtocol3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UserProtocolDialog dialog = new UserProtocolDialog(getContext());
                    dialog.show();
                }
            });
        }

        CheckBox checkBoxUserProtocol3 = activity.findViewById(UIUtil.getViewId(getContext(), "CheckBoxUserProtocol3"));
        if (checkBoxUserProtocol3 != null) {
            // The agreement box starts checked on every initialisation; clickStartGameBtn blocks
            // the game start only if the user unchecks it.
            checkBoxUserProtocol3.setChecked(true);
        }

        Button btnContact = activity.findViewById(UIUtil.getViewId(getContext(), "BtnContact"));
        if (btnContact != null) {
            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ServiceCenterDialog serviceCenterDialog = new ServiceCenterDialog(getContext());
                    serviceCenterDialog.show();
                }
            });
        }
    }

    @Override
    public void updateUI() {
        refreshServerGroupList();
    }

    private void setVisibleSize(View view, double ratio, String direction) {
        if (view == null) {
            return;
        }

        // The cast requires RelativeLayout params, which means the view's parent must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        // A width of 0 leaves the view at its layout-defined width instead of collapsing it to
        // zero.
        if (ScreenUtil.sRealPixelWidth == 0) {
            return;
        }
        lp.width = (int) (ScreenUtil.sRealPixelWidth * ratio);
        view.setLayoutParams(lp);
    }

    public void selectGroup(final int groupIndex) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The index is stored before refreshServerList runs, so the rebuilt server
                    // list comes from the newly chosen group.
                    selectGroupIndex = groupIndex;
                    refreshServerList();
                    if (serverGroupListAdapter != null) {
                        serverGroupListAdapter.setSelectItem(groupIndex);
                        serverGroupListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void selectServer(final int serverIndex) {
        if (activity != null && serverListAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is fetched again by selectGroupIndex. An index past its end, or a
                    // null entry, leaves the globals and the highlighted row unchanged.
                    List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectGroupIndex);
                    if (servers != null && servers.size() > serverIndex) {
                        Server server = servers.get(serverIndex);
                        if (server == null) {
                            return;
                        }

                        // 切换当前的服务器ID
                        GlobalStatus.sServerID = server.getAreaId();
                        GlobalStatus.sResourceType = server.getResType();
                        DataManager.getInstance().initResourcePath();
                        DownloadManager.getInstance().changeServerID();

                        serverListAdapter.setSelectItem(serverIndex);
                        serverListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void refreshServerGroupList() {
        if (activity != null && serverGroupListAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The group titles are rebuilt from scratch, and null groups are skipped.
                    serverGroupListAdapter.clear();
                    ArrayList<ServerGroup> groups = OEMServerList.getInstance().getServerGroups();
                    for (int i = 0; i < groups.size(); i++) {
                        ServerGroup group = groups.get(i);
                        if (group != null) {
                            serverGroupListAdapter.addTitle(group.getName());
                        }
                    }
                    // The selection always returns to the first group here, whichever group was
                    // chosen before.
                    serverGroupListAdapter.setSelectItem(0);
                    serverGroupListAdapter.notifyDataSetChanged();
                    selectGroupIndex = 0;
                    refreshServerList();

                    // Until the stored preference records acceptance, the protocol dialog appears
                    // on every group refresh, including every onStart and each five-tap toggle.
                    if (!SharedPreference.getInstance().getAccptUserProtocol(getContext())) {
                        UserProtocolDialog dialog = new UserProtocolDialog(getContext());
                        dialog.show();
                    }
                }
            });
        }
    }

    public void refreshServerList() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (serverListAdapter == null) {
                        return;
                    }
                    // The list is cleared and redrawn before the lookup, so it stays empty when
                    // the group has no server list.
                    serverListAdapter.clear();
                    serverListAdapter.notifyDataSetChanged();

                    List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectGroupIndex);
                    if (servers != null) {
                        for (int i = 0; i < servers.size(); i++) {
                            Server server = servers.get(i);
                            if (server != null) {
                                serverListAdapter.addTitle(server.getName());
                            }
                        }

                        serverListAdapter.notifyDataSetChanged();

                        // 默认选中第一个
                        if (servers.size() > 0) {
                            // Selecting server 0 updates GlobalStatus, so showing a group's list
                            // always makes that group's first server the active one.
                            selectServer(0);
                        }
                    } else {
                        Tools.log("servers = null");
                    }
                }
            });
        }
    }

    public void clickStartGameBtn() {
        // If the layout has no such checkbox, the agreement check is skipped and the game start
        // goes ahead.
        CheckBox checkBoxUserProtocol3 = activity.findViewById(UIUtil.getViewId(getContext(), "CheckBoxUserProtocol3"));
        if (checkBoxUserProtocol3 != null) {
            if (!checkBoxUserProtocol3.isChecked()) {
                activity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
                return;
            }
        }

        // sEnterGame is set before the server check, so it stays true even when the "choose a
        // version" toast is shown instead.
        GlobalStatus.sEnterGame = true;
        // Starting needs a nonzero server ID, normally set by selectServer, and a non-empty game
        // ID.
        if (GlobalStatus.sServerID != 0 && !GlobalStatus.sGameID.isEmpty()) {
            // The download step is set to UPDATEINFO first. The fragment then posts a switch to
            // layout type NO and opens the download dialog with both progress values at 0.
            DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.UPDATEINFO);
            if (activity != null) {
                EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.NO));
                activity.showDownloadResourceDialog();
                activity.updateDownloadResourceDialog("正在下载版本文件", "进度:", 0, "更新阶段: 更新官方资料", "进度:", 0);
            }
        } else {
            if (activity != null) {
                activity.showToast("请先选择一个游戏版本");
            }
        }
    }
}
