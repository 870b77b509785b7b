/*
 * Shows a list of game entries that pages in with load-more only, since pull-to-refresh is
 * disabled. The fragment does not fetch data itself: a load-more calls the listener the host
 * supplies through setLoadmoreListener, and the host delivers each batch back through setData.
 * scrollToTop lets the host jump back to the first entry.
 */
package com.selreria.shentucamp.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.common.base.BaseFragment;
import com.common.fixed.FixedLinearLayoutManager;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.adapter.GameListAdapter;
import com.selreria.shentucamp.bean.entity.GameListInfoEntity;
import com.selreria.shentucamp.home.presenter.HomePresenter;
import com.selreria.shentucamp.widget.ItemDecoration.MyItemDecoration;
import com.selreria.shentucamp.widget.UIEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;

public class OpenServerFragment extends BaseFragment<HomePresenter> {
    @BindView(R.id.rv_home_open_server)
    RecyclerView rvHomeOpenServer;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Must be set before a load-more can fire; the callback passes the refresh layout as the
     * clicked view.
     */
    private View.OnClickListener loadmoreListener;
    private GameListAdapter mGameListAdapter;

    public static OpenServerFragment newInstance() {
        return new OpenServerFragment();
    }

    @Override
    public void initObservers() {

    }

    public void setLoadmoreListener(View.OnClickListener loadmoreListener) {
        this.loadmoreListener = loadmoreListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_open_server;
    }

    @Override
    public void initData() {
        mGameListAdapter = new GameListAdapter(getActivity());
        rvHomeOpenServer.setLayoutManager(new FixedLinearLayoutManager(getActivity()));
        rvHomeOpenServer.addItemDecoration(new MyItemDecoration(getActivity(), R.dimen.light_recycler_size, R.color.black_161617));
        rvHomeOpenServer.setAdapter(mGameListAdapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadmoreListener.onClick(this.refreshLayout));
        UIEmptyView emptyView = new UIEmptyView(getActivity());
        emptyView.showNotData();
        mGameListAdapter.setEmptyView(emptyView);
    }

    /**
     * isInit true replaces the list, false appends to it; list must be non-null because its size
     * is read.
     */
    public void setData(List<GameListInfoEntity> list, boolean isInit) {
        refreshLayout.finishLoadMore();
        if (isInit) {
            mGameListAdapter.setList(list);
        } else {
            mGameListAdapter.addData(list);
        }
        // Batches hold up to 20 entries: a batch of 12 marks the end and stops load-more, while a
        // full batch of 20 keeps it enabled.
        refreshLayout.setNoMoreData(list.size() < 20);
    }

    public void scrollToTop() {
        // An in-progress load-more is finished first so the footer does not stay in its loading
        // state after the jump.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        ((LinearLayoutManager)rvHomeOpenServer.getLayoutManager()).scrollToPositionWithOffset(0,0);
    }
}
