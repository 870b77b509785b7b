/*
 * Runs a three-column agent picker. The center list holds agent groups, the right list holds the
 * agents of the selected group, and the left expandable list holds two groups, recent logins and
 * favourites. Each onStart calls initView, which builds fresh adapters and click handlers, then
 * init, which adds fixed titles, then updateUI, which fills the version labels once and resets the
 * selection to group 0. Picking an agent from either list writes its OEM url and id into AppInfo
 * and GlobalStatus, sets AgentList.curGroupIndex and moves DownloadManager to the OEMSERVERLIST
 * step. agentGroupIndex is the shared state that links the center selection to the right list's
 * contents and to favourite toggles. All adapter work is posted through activity.runOnUiThread.
 */
package com.zalvidor.shentu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Agent;
import com.zalvidor.shentu.ui.adapter.AgentListAdapter;
import com.zalvidor.shentu.ui.adapter.LoginListAdapter;
import com.zalvidor.shentu.ui.adapter.RecentLoginListAdapter;

import java.util.ArrayList;
import java.util.List;

public class STAgentListStyleFragment extends STBaseFragment {
    /**
     * Adapter for the center column of group titles. The row position is the group index passed to
     * AgentList.
     */
    private LoginListAdapter agentGroupAdapter;
    /**
     * Adapter for the right column. Its rows are filled in AgentList order for the current group,
     * so a row index is also a list index.
     */
    private AgentListAdapter agentListAdapter;

    /**
     * Adapter for the left column. Group 0 is recent logins and group 1 is favourites, matching
     * selectAgent(int, int) and addChildItem.
     */
    private RecentLoginListAdapter recentListAdapter;
    private ExpandableListView expandableListView;
    /**
     * Index of the selected center row, starting at 0 and reset to 0 by refreshAgentGroupList. It
     * chooses which AgentList group the right column shows and is passed to DataManager when a
     * favourite is toggled.
     */
    private int agentGroupIndex = 0;
    /**
     * onStart runs every time the fragment starts. This flag limits the version labels to the
     * first start.
     */
    private boolean alreadyUpdateUI = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager can attach the view itself.
        return inflater.inflate(UIUtil.getLayoutId(getContext(),"st_fragment_agent_list"), container, false);
    }
    @Override
    public void onStart() {
        super.onStart();

        // Order matters: init adds titles to the adapters initView has just made, and updateUI
        // then selects and fills their rows. Because the adapters are new on each start, the
        // titles are not added twice.
        initView();
        init();
        updateUI();
    }

    @Override
    public void initView() {
        // 左窗口
        RelativeLayout rlInnerLeft = activity.findViewById(UIUtil.getViewId(getContext(),"RLInnerLeft"));
        // The three columns take 20%, 15% and 60% of the real screen width. On a 1920-pixel-wide
        // screen that is 384, 288 and 1152 pixels, leaving 96 pixels for the rest of the layout.
        setVisibleSize(rlInnerLeft, 0.20,"left");

        // 中窗口
        RelativeLayout rlInnerCenter = activity.findViewById(UIUtil.getViewId(getContext(),"RLInnerCenter"));
        setVisibleSize(rlInnerCenter, 0.15,"center");

        // 右窗口
        RelativeLayout rlInnerRight = activity.findViewById(UIUtil.getViewId(getContext(),"RLInnerRight"));
        setVisibleSize(rlInnerRight, 0.60,"right");


        ListView lvRight = activity.findViewById(UIUtil.getViewId(getContext(),"LvRight"));
        // If the layout lacks LvRight, agentListAdapter is not replaced, so the check below guards
        // the button listener.
        if (lvRight != null) {
            agentListAdapter = new AgentListAdapter(activity);
            lvRight.setAdapter(agentListAdapter);
            lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                    selectAgent(i);
                }
            });
        }
        if (agentListAdapter != null) {
            agentListAdapter.setOnItemBtnClickListener(new AgentListAdapter.onItemBtnListener() {
                @Override
                public void onBtnClick(int index) {
                    // DataManager updates the stored favourites from the group and row index, and
                    // then the right row's star is flipped in place. The favourites child list is
                    // then rebuilt and all left groups are re-expanded so the change shows.
                    DataManager.getInstance().updateFavoriteAgentList(agentGroupIndex, index);
                    agentListAdapter.changeFavoriteStatus(index);
                    agentListAdapter.notifyDataSetChanged();

                    refreshFavoriteList();
                    notifyRecentListDataChanged();
                }
            });
        }

        expandableListView = activity.findViewById(UIUtil.getViewId(getContext(),"Elv"));
        if (expandableListView != null) {
            recentListAdapter = new RecentLoginListAdapter(activity);
            expandableListView.setAdapter(recentListAdapter);
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                    VdsAgent.onChildClick(this, expandableListView, view, groupPosition, childPosition, l);
                    selectAgent(groupPosition, childPosition);
                    // Returning true marks the child click as handled, and the same result is
                    // reported to VdsAgent.
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
                }
            });
        }

        ListView lvCenter = activity.findViewById(UIUtil.getViewId(getContext(),"LvCenter"));
        if (lvCenter != null) {
            agentGroupAdapter = new LoginListAdapter(activity);
            lvCenter.setAdapter(agentGroupAdapter);
            lvCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    VdsAgent.onItemClick(this, parent, view, i, id);
                    selectAgentGroup(i);
                }
            });
        }
    }

    /**
     * Sets a column's pixel width to a fraction of the screen width. The type argument does not
     * affect the result. The view's parent must be a RelativeLayout for the cast.
     */
    private void setVisibleSize(View view, double percent,String type) {

        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // A width of 0 means the screen size is not yet known. The layout width is then kept,
        // because 0 would collapse the column.
        if (ScreenUtil.sRealPixelWidth == 0) {
            return;
        }


        // The cast truncates: 0.15 of 1080 pixels is 162.0, which gives 162.
        int width = (int) (ScreenUtil.sRealPixelWidth * percent);

        lp.width = width;
        view.setLayoutParams(lp);
    }

    public void init() {
        if (activity == null) {
            return;
        }
        if (agentGroupAdapter != null) {
            // onStart runs on the UI thread, so runOnUiThread runs these blocks at once instead of
            // queueing them, and the titles exist before updateUI selects row 0.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The titles are added in a fixed order, so the center position of each title
                    // is the index used with AgentList.getArrayList.
                    agentGroupAdapter.addTitle("火爆开区");
                    agentGroupAdapter.addTitle("即将开区");
                    agentGroupAdapter.addTitle("刚刚开区");
                    agentGroupAdapter.addTitle("今日即将开区");
                    agentGroupAdapter.addTitle("今日已开区");
                    agentGroupAdapter.addTitle("未来开区");
                    agentGroupAdapter.addTitle("历史开区");
                    agentGroupAdapter.notifyDataSetChanged();
                }
            });
        }

        if (recentListAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The order gives "最近登录" group index 0 and "我的收藏" index 1, which
                    // selectAgent(int, int), refreshAgentList and refreshFavoriteList depend on.
                    recentListAdapter.addGroupItem("最近登录");
                    recentListAdapter.addGroupItem("我的收藏");
                    recentListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void updateUI() {
        // The version labels are set only on the first start. Later starts only refresh the lists.
        if (!alreadyUpdateUI) {
            TextView tvAppVersion = activity.findViewById(UIUtil.getViewId(getContext(),"TvAppVersion"));
            tvAppVersion.setText("App v" + AppInfo.getInstance().getVersionName());
            TextView tvSoVersion = activity.findViewById(UIUtil.getViewId(getContext(),"TvSoVersion"));
            tvSoVersion.setText("Nav v" + SoInfo.getInstance().getName());
        }
        // initView has made new, empty adapters on this start too.
        refreshAgentGroupList();
        // The flag is set after the refresh, so the first call both fills the labels and selects
        // group 0.
        alreadyUpdateUI = true;
    }

    private void selectAgentGroup(int selectIndex) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The center highlight and agentGroupIndex change together before refreshAgentList
                // reads the index to rebuild the right column.
                agentGroupAdapter.setSelectItem(selectIndex);
                agentGroupAdapter.notifyDataSetChanged();
                agentGroupIndex = selectIndex;

                refreshAgentList();
                ListView lvRight = activity.findViewById(UIUtil.getViewId(getContext(),"LvRight"));
                // This runs on the UI thread, so refreshAgentList's posted block has already run
                // inline. The right list is refilled, and this scrolls it back to the first row of
                // the new group.
                lvRight.setSelection(0);
                agentListAdapter.notifyDataSetChanged();
            }
        });
    }

    // 最近登录和我的收藏
    private void selectAgent(int groupPosition, int childPosition) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Agent agent = null;
                // The child row index goes straight into the recent or favourite list, so the left
                // rows must stay in the same order as those lists. Any group other than 0 or 1
                // leaves agent null and does nothing.
                if(groupPosition == 0){
                    agent = RecentLoginAgentList.getInstance().getArrayList().get(childPosition);
                }else if(groupPosition == 1){
                    agent = FavoriteAgentList.getInstance().getArrayList().get(childPosition);
                }
                if (agent == null) {
                    return;
                }
                // These writes are the same as in selectAgent(int), so a pick from the left or
                // right column starts the same download step.
                AppInfo.getInstance().setOemUrl(agent.getOemUrl());
                GlobalStatus.sGameID = agent.getID();
                AgentList.getInstance().curGroupIndex = agentGroupIndex;
                DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);

                // Only the left column's highlight is updated here, and the right column's
                // selection is left as it was.
                recentListAdapter.setSelectItem(groupPosition,childPosition);
                recentListAdapter.notifyDataSetChanged();
            }
        });
    }


    // 所有渠道
    public void selectAgent(int selectIndex) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list means the current group has no agents, and the click is ignored.
                ArrayList<Agent> agentList = AgentList.getInstance().getArrayList(agentGroupIndex);
                if (agentList == null) {
                    return;
                }
                // selectIndex is a row of the right adapter. It equals this list index because
                // refreshAgentList adds rows in list order.
                final Agent agent = agentList.get(selectIndex);
                if (agent == null) {
                    return;
                }
                AppInfo.getInstance().setOemUrl(agent.getOemUrl());
                GlobalStatus.sGameID = agent.getID();
                AgentList.getInstance().curGroupIndex = agentGroupIndex;
                DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);

                agentListAdapter.setSelectItem(selectIndex);
                agentListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Expands every left group, recent and favourites, so their children stay visible after the
     * data changes.
     */
    public void notifyRecentListDataChanged() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < recentListAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
                recentListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void refreshAgentGroupList() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets both the highlight and agentGroupIndex to the first group before
                // rebuilding, so the right column and the highlight agree.
                agentGroupAdapter.setSelectItem(0);
                agentGroupAdapter.notifyDataSetChanged();
                agentGroupIndex = 0;

                refreshAgentList();
            }
        });
    }

    // 登入 渠道列表
    public void refreshAgentList() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // recentList显示
                List<String> recentLoginList = new ArrayList<>();
                // Child rows of group 0 are the recent agents' names in list order, which
                // selectAgent(int, int) relies on when it maps a child position back to an agent.
                ArrayList<Agent> recentAgentList = RecentLoginAgentList.getInstance().getArrayList();
                for (int j = 0; j < recentAgentList.size(); j++) {
                    recentLoginList.add(recentAgentList.get(j).getName());
                }
                recentListAdapter.addChildItem(0, recentLoginList);
                recentListAdapter.notifyDataSetChanged();

                // Already on the UI thread, so the favourites rebuild and the group expansion run
                // inline before the right column is rebuilt.
                refreshFavoriteList();


                notifyRecentListDataChanged();

                // alllist显示
                agentListAdapter.clear();
                agentListAdapter.notifyDataSetChanged();
                ArrayList<Agent> agentList = AgentList.getInstance().getArrayList(agentGroupIndex);
                if (agentList == null) {
                    return;
                }
                for (int i = 0; i < agentList.size(); i ++) {
                    String name = agentList.get(i).getName();
                    String time = agentList.get(i).getStartTime();
                    String desc = agentList.get(i).getDesc();
                    boolean favorite = false;
                    // A row is marked favourite when some favourite agent has an equal ID. This is
                    // a linear scan per row: for example, 50 agents and 10 favourites take at most
                    // 500 comparisons.
                    for (int j = 0;j < FavoriteAgentList.getInstance().getArrayList().size();j ++) {
                        if (FavoriteAgentList.getInstance().getArrayList().get(j).getID().equals(agentList.get(i).getID())) {
                            favorite = true;
                            break;
                        }
                    }
                    boolean isNew = agentList.get(i).getIsNew();
                    boolean isHot = agentList.get(i).getIsHot();
                    // Rows are added in AgentList order, which keeps row index i equal to the list
                    // index that selectAgent(int) and updateFavoriteAgentList use.
                    agentListAdapter.addItem(name,time,desc, favorite, isNew, isHot);
                }
                agentListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds child group 1 of the left column from FavoriteAgentList's names, in list order.
     */
    public void refreshFavoriteList() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> favoriteLoginList = new ArrayList<>();
                ArrayList<Agent> favoriteAgentList = FavoriteAgentList.getInstance().getArrayList();
                for (int j = 0; j < favoriteAgentList.size(); j++) {
                    favoriteLoginList.add(favoriteAgentList.get(j).getName());
                }
                recentListAdapter.addChildItem(1, favoriteLoginList);
                recentListAdapter.notifyDataSetChanged();
            }
        });
    }
}
