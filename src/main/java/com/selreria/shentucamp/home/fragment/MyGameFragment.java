/*
 * Shows a list of game groups (rclName) and, for the selected group, its servers as expandable
 * sections (rclList), with an optional ad banner on top. Pull-to-refresh calls
 * mPresenter.setData(), and the mNameData observer fills the group list and picks a group. It then
 * calls setGroupOemDataList, whose result arrives in the mLiveData observer and fills the server
 * list with its first section open. isExpand and lastPosition record which section is open;
 * tvGroupName acts as a floating header that toggles that section, and the scroll listener decides
 * when it shows. Tapping a server launches the game, or, when logged out, opens login and stores
 * the server so onResume can launch it afterwards.
 */
package com.selreria.shentucamp.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.base.BaseFragment;
import com.common.fixed.BaseObserver;
import com.common.fixed.FixedLinearLayoutManager;
import com.common.userbean.RegisterEntity;
import com.common.util.GlideUtils;
import com.common.util.TokenUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.game.adapter.GameDetailAdapter;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.adapter.MyGameGroupAdapter;
import com.selreria.shentucamp.home.presenter.MyGamePresenter;
import com.selreria.shentucamp.home.widget.SetOemExceptionDialog;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.selreria.shentucamp.util.ApplicationUtil;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.selreria.shentucamp.widget.ItemDecoration.ItemBottomDecoration;
import com.selreria.shentucamp.widget.UIEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.model.ServerGroup;

public class MyGameFragment extends BaseFragment<MyGamePresenter> {

    @BindView(R.id.qiv_banner)
    ImageView qivBanner;
    @BindView(R.id.rcl_name)
    RecyclerView rclName;
    @BindView(R.id.rcl_list)
    RecyclerView rclList;
    @BindView(R.id.refresh_home)
    SmartRefreshLayout refreshHome;
    @BindView(R.id.view_error)
    UIEmptyView viewError;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    /**
     * Whether the section at lastPosition is currently expanded; the header click, the section
     * callback and the data observer all update it together with lastPosition.
     */
    private boolean isExpand;
    private int lastPosition;
    private GameDetailAdapter mGameListAdapter;
    private MyGameGroupAdapter mGameGroupAdapter;
    private UserViewModule mUserViewModule;
    /**
     * Pending launch saved when a server was tapped while logged out; mServerId 0 means nothing is
     * pending.
     */
    private int mServerId;
    private String mResType;
    private int mGroupId;
    private FixedLinearLayoutManager mFixedLinearLayoutManager;

    public static MyGameFragment getInstance() {
        MyGameFragment fragment = new MyGameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Launches the saved server once the user is logged in; mServerId is reset to 0 on every
        // resume, so a pending launch runs at most once and is dropped if login did not happen.
        if (TokenUtils.isLogin() && mServerId > 0) {
            int agentId = 0;
            try {
                // A value that does not parse as an int leaves agentId at 0 instead of stopping
                // the launch.
                agentId = Integer.parseInt(OEMServerList.getInstance().getMapInfo("agentid"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ApplicationUtil.startPlayGame(mServerId, mResType, getActivity(), mGroupId, 0, 2, mPresenter.getOemUrl(), agentId, 0, "");
        }
        mServerId = 0;
    }

    @Override
    public void initObservers() {
        // App-scoped view model, so a user-data change made elsewhere (such as a login) reloads
        // the groups shown here.
        mUserViewModule = STApplication.getAppScopeViewModel(UserViewModule.class);
        mUserViewModule.getUserData().observe(this, new BaseObserver<RegisterEntity>() {
            @Override
            public void saveOnChanged(RegisterEntity entity) {
                showLoadingDialog();
                mPresenter.setData();
            }
        });

        // Result of loading one group's servers; it dismisses the dialog that was shown before
        // setGroupOemDataList.
        mPresenter.mLiveData.observe(this, baseResponseBean -> {
            dismissLoadingDialog();
            if (baseResponseBean.isStatus()) {
                // With no sections, the header is hidden and the adapter falls back to the empty
                // view set in initData.
                if (baseResponseBean.getEntity() == null || baseResponseBean.getEntity().size() == 0) {
                    tvGroupName.setVisibility(View.GONE);
                    mGameListAdapter.setList(null);
                }
                else {
                    mGameListAdapter.setList(baseResponseBean.getEntity());
                    // Opens the first section and records it, so later toggles and group switches
                    // collapse the right one.
                    mGameListAdapter.expand(0);
                    lastPosition = 0;
                    isExpand = true;
                    tvGroupName.setText(baseResponseBean.getEntity().get(0).getName());
                    tvGroupName.setSelected(true);
                }
            }
            else {
                mGameListAdapter.setList(null);
                // The retry in the dialog reloads whichever group is selected when the retry is
                // tapped.
                SetOemExceptionDialog.showDialog(getParentFragmentManager(), v -> mPresenter.setGroupOemDataList(mGameGroupAdapter.getSelectPosition()));
            }
        });

        // Result of loading the group list; finishRefresh ends the pull-to-refresh spinner in
        // every case.
        mPresenter.mNameData.observe(this, baseResponseBean -> {
            dismissLoadingDialog();
            refreshHome.finishRefresh();
            if (baseResponseBean.isStatus()) {
                if (baseResponseBean.getEntity() == null || baseResponseBean.getEntity().getList() == null || baseResponseBean.getEntity().getList().size() == 0) {
                    // With no groups, the empty view's button switches MainActivity to page 0.
                    viewError.showToHomeNotData(v -> ((MainActivity) getActivity()).setCurrentPage(0));
                }
                else {
                    // The dialog is shown again because setGroupOemDataList below starts a second
                    // load, and the mLiveData observer dismisses it.
                    showLoadingDialog();
                    mGameGroupAdapter.setList(baseResponseBean.getEntity().getList());
                    int position = 0;
                    // Starts at the group from mPresenter.getExpandedPos() only when the ad group
                    // id is positive, this is a sub-package and there is more than one group; any
                    // exception keeps position 0.
                    if (AppUserInfo.getInstance().getAdGroupId() > 0 && AppUserInfo.getInstance().isSubPackge() && baseResponseBean.getEntity().getList().size() > 1) {
                        try {
                            position = mPresenter.getExpandedPos();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mGameGroupAdapter.setSelectPosition(position);
                    mPresenter.setGroupOemDataList(position);
                    viewError.hide();
                }
            }
            else {
                viewError.showError();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_game;
    }

    @Override
    public void initData() {
        //游戏大区
        mGameListAdapter = new GameDetailAdapter(getActivity(), true, (isExpand, groupId) -> {
            int pos = getGroupPosition(groupId);
            // Tapping the open section only flips its state; tapping another section collapses the
            // old one, opens the new one and hides the header until scrolling shows it again.
            if (pos == lastPosition) {
                if (isExpand) {
                    mGameListAdapter.expand(lastPosition);
                    this.isExpand = true;
                    tvGroupName.setSelected(true);
                }
                else {
                    mGameListAdapter.collapse(lastPosition);
                    this.isExpand = false;
                    tvGroupName.setSelected(false);
                }
                return;
            }
            mGameListAdapter.collapse(lastPosition);
            mGameListAdapter.expand(pos);
            this.isExpand = true;
            tvGroupName.setSelected(true);
            tvGroupName.setVisibility(View.GONE);
            this.lastPosition = pos;
        }, item -> {
            if (!TokenUtils.isLogin()) {
                LoginActivity.start(getActivity());
                mServerId = item.getAreaId();
                mResType = item.getResType();
                mGroupId = mGameGroupAdapter.getData().get(mGameGroupAdapter.getSelectPosition()).getGroupID();
            }
            else {
                int agentId = 0;
                try {
                    agentId = Integer.parseInt(OEMServerList.getInstance().getMapInfo("agentid"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ApplicationUtil.startPlayGame(item.getAreaId(), item.getResType(), getActivity(), mGameGroupAdapter.getData().get(mGameGroupAdapter.getSelectPosition()).getGroupID(), 0, 2, mPresenter.getOemUrl(), agentId, 0, "");
            }
        });

        UIEmptyView view = new UIEmptyView(getActivity());
        view.showNotData();
        mGameListAdapter.setEmptyView(view);
        mFixedLinearLayoutManager = new FixedLinearLayoutManager(getActivity());
        rclList.setLayoutManager(mFixedLinearLayoutManager);
        rclList.addItemDecoration(new ItemBottomDecoration(getActivity(), R.dimen.light_recycler_size, R.color.black_161617));
        rclList.setItemAnimator(null);
        rclList.setAdapter(mGameListAdapter);
        mGameGroupAdapter = new MyGameGroupAdapter(getActivity(), index -> {
            showLoadingDialog();
            // Before switching groups, the open section is collapsed, except when it is the first
            // one (lastPosition 0).
            if (mGameListAdapter.getData().size() > 0 && isExpand && lastPosition != 0) {
                mGameListAdapter.collapse(lastPosition);
            }
            mGameGroupAdapter.setSelectPosition(index);
            tvGroupName.setVisibility(View.GONE);
            mPresenter.setGroupOemDataList(index);
        });
        rclName.setItemAnimator(null);
        rclName.setLayoutManager(new FixedLinearLayoutManager(getActivity()));
        rclName.setAdapter(mGameGroupAdapter);
        // Controls the floating header from the first visible row.
        rclList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mGameListAdapter.getData().size() <= 0) {
                    return;
                }
                int position = mFixedLinearLayoutManager.findFirstVisibleItemPosition();
                if (position < 0) {
                    return;
                }
                // The header shows only when the first visible row is a top-level ServerGroup
                // (findParentNode gives -1) of the open section; any other top-level row hides it,
                // and a child row leaves it unchanged.
                int groupId = mGameListAdapter.findParentNode(position);
                if (groupId == -1) {
                    if (mGameListAdapter.getData().get(position) instanceof ServerGroup) {
                        int groupPosition = getGroupPosition(((ServerGroup) mGameListAdapter.getData().get(position)).getId());
                        if (groupPosition == lastPosition) {
                            tvGroupName.setVisibility(View.VISIBLE);
                        }
                        else {
                            tvGroupName.setVisibility(View.GONE);
                        }
                    }
                    else {
                        tvGroupName.setVisibility(View.GONE);
                    }
                }
            }
        });
        //广告图片
        if (AppUserInfo.getInstance().isSubPackge()) {
            if (AppUserInfo.getInstance().getAdImgUrl().endsWith("gif")) {
                Glide.with(getActivity()).asGif().load(AppUserInfo.getInstance().getAdImgUrl()).into(qivBanner);
            }
            else {
                GlideUtils.load(AppUserInfo.getInstance().getAdImgUrl(), qivBanner);
            }
        }
        else {
            qivBanner.setVisibility(View.GONE);
        }
        viewError.setBtnListener(v -> {
            showLoadingDialog();
            mPresenter.setData();
        });
        refreshHome.setEnableLoadMore(false);
        refreshHome.setOnRefreshListener(refreshLayout -> mPresenter.setData());
        // The first load goes through the refresh listener, so it calls setData() just as a manual
        // pull does.
        refreshHome.autoRefresh();
    }


    //获取区服组位置，并显示组名
    private int getGroupPosition(int id) {
        // Linear scan over the presenter's sections; when no id matches it returns 0, so an
        // unknown id is treated as the first section.
        for (int i = 0; i < mPresenter.getData().size(); i++) {
            if (mPresenter.getData().get(i).getId() == id) {
                tvGroupName.setText(mPresenter.getData().get(i).getName());
                return i;
            }
        }
        return 0;
    }


    /**
     * Toggles the open section from the header, then hides the header until the scroll listener
     * shows it again.
     */
    @OnClick(R.id.tv_group_name)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_group_name) {
            if (isExpand) {
                mGameListAdapter.collapse(lastPosition);
                tvGroupName.setSelected(false);
            }
            else {
                mGameListAdapter.expand(lastPosition);
                tvGroupName.setSelected(true);
            }
            isExpand = !isExpand;
            tvGroupName.setVisibility(View.GONE);
        }
    }
}
