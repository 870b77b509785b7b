/*
 * Drives the home screen: a list of hot games topped by an optional banner, and a three-tab pager
 * of open-server lists for today, history and future, each tab an OpenServerFragment. initData
 * builds the adapters, pages and listeners, then calls autoRefresh, whose refresh listener asks
 * the presenter to refreshData. The presenter's LiveData results come back through initObservers,
 * which fill the hot list, banner and the three pages and end the pull-to-refresh spinner. The
 * banner click reads the same hot-data value again instead of keeping its own copy. An app-bar
 * offset listener, attached only between onResume and onPause, toggles a back-to-top button.
 */
package com.selreria.shentucamp.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.BaseFragment;
import com.common.fixed.FixedLinearLayoutManager;
import com.common.http.BaseResponseBean;
import com.common.util.GlideApp;
import com.common.util.GlideUtils;
import com.common.util.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.adapter.GameListAdapter;
import com.selreria.shentucamp.bean.entity.GameListInfoEntity;
import com.selreria.shentucamp.bean.entity.HotGameListEntity;
import com.selreria.shentucamp.game.activity.GameDetailActivity;
import com.selreria.shentucamp.home.presenter.HomePresenter;
import com.selreria.shentucamp.widget.CustomTabLayout;
import com.selreria.shentucamp.widget.ItemDecoration.MyItemDecoration;
import com.selreria.shentucamp.widget.UIEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public final class HomeFragment extends BaseFragment<HomePresenter> {

    /**
     * Returns a new fragment with an empty argument bundle; this class reads no arguments from it.
     */
    public static HomeFragment getInstance(){
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rv_home_hot_recommend)
    RecyclerView rvHomeHotRecommend;
    @BindView(R.id.refresh_home)
    SmartRefreshLayout refreshHome;

    /**
     * The three pages, created in initData and reached later by the observers and load-more
     * listeners, which call setData on these same instances.
     */
    private OpenServerFragment todayFragment;
    private OpenServerFragment historeFragment;
    private OpenServerFragment futureFragment;
    @BindView(R.id.iv_home_top)
    ImageView ivHomeTop;
    @BindView(R.id.qiv_banner)
    ImageView qivBanner;
    @BindView(R.id.tv_hot_title)
    TextView tvHotTitle;

    @BindView(R.id.tab_server_rank)
    CustomTabLayout tabServerRank;
    @BindView(R.id.vp_server_open)
    ViewPager2 vpServerOpen;
    /**
     * Pages in tab order (today, history, future); pager positions and titles index into this list
     * the same way.
     */
    private List<OpenServerFragment> mFragmentList = new ArrayList<>();

    @BindView(R.id.appbar_home)
    AppBarLayout appbarHome;
    private GameListAdapter gameListAdapter;

    @BindView(R.id.view_error)
    UIEmptyView errorView;

    @Override
    public void initObservers(){

        // Replaces the list with the hot games, then appends the CPS games, so hot games always
        // come first; e.g. 0 hot and 2 CPS games gives 2 rows and a visible title, while 0 and 0
        // hides the title.
        mPresenter.mHotData.observe(this, it -> {
            if(it.isStatus()){
                gameListAdapter.setList(it.getEntity().getHotGames());
                gameListAdapter.addData(it.getEntity().getCpsGames());
                if (gameListAdapter.getData().size() == 0){
                    tvHotTitle.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvHotTitle, View.GONE);
                }else {
                    tvHotTitle.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvHotTitle, View.VISIBLE);
                }
                // Only the first banner entry is used. The click handler reads the same entry.
                // An empty banner list hides the banner.
                List<GameListInfoEntity> banners = it.getEntity().getBanners();
                GameListInfoEntity bannerData = banners.isEmpty() ? null : banners.get(0);
                if (bannerData != null && bannerData.isShow()) {
                    qivBanner.setVisibility(View.VISIBLE);
                    String attach = bannerData.getBannerPic();
                    // The suffix test is case-sensitive: a URL ending in "gif" is loaded as an
                    // animated GIF through GlideApp, while one ending in "GIF" goes through
                    // GlideUtils.load like any other image.
                    if (attach.endsWith("gif")) {
                        GlideApp.with(this).asGif().load(attach).into(qivBanner);
                    } else {
                        GlideUtils.load(attach, qivBanner);
                    }
                } else {
                    qivBanner.setVisibility(View.GONE);
                }
                errorView.hide();
            } else {
                // A failed hot-data response shows the error view, which swallows all touches (see
                // initData) until a later success hides it.
                errorView.showError();
            }
        });

        // Every page result ends the refresh spinner, failed ones included, so a failure cannot
        // leave it spinning; a failed result leaves that page's data as it was.
        mPresenter.mFutureData.observe(this,it -> {
            refreshHome.finishRefresh();
            if(it.success()){
                // The second argument is true only while the presenter's future request is at page
                // index 1.
                futureFragment.setData(it.getEntity().getList(),mPresenter.getFutureReq().getPageIndex() == 1);
            }
        });

        mPresenter.mHistoryData.observe(this,it -> {
            refreshHome.finishRefresh();
            if(it.success()){
                historeFragment.setData(it.getEntity().getList(),mPresenter.getHistoryReq().getPageIndex() == 1);
            }
        });

        mPresenter.mTodayData.observe(this,it -> {
            refreshHome.finishRefresh();
            if(it.success()){
                todayFragment.setData(it.getEntity().getList(),mPresenter.getTodayReq().getPageIndex() == 1);
            }
        });
    }

    @Override
    public void initData() {
        // Tab titles in the same order as mFragmentList; getItemCount returns this array's length,
        // so a new page needs both a title here and a fragment in the list.
        String[] titles = {"今日开区","历史开区","未来开区"};
        // With three pages, a limit of 3 keeps every page created, so setData can reach tabs that
        // are not on screen.
        vpServerOpen.setOffscreenPageLimit(3);
        gameListAdapter = new GameListAdapter(getActivity(), true);
        FixedLinearLayoutManager layoutManager = new FixedLinearLayoutManager(getActivity());
        rvHomeHotRecommend.setLayoutManager(layoutManager);
        rvHomeHotRecommend.setAdapter(gameListAdapter);
        rvHomeHotRecommend.addItemDecoration(new MyItemDecoration
                (getActivity(), com.common.R.dimen.light_recycler_size, R.color.black_161617));

        todayFragment = OpenServerFragment.newInstance();
        // Each page's load-more click calls its own presenter loader with false, while full
        // reloads go through refreshData.
        todayFragment.setLoadmoreListener(view -> {
            VdsAgent.lambdaOnClick(view);
            mPresenter.getTodayData(false);
        });

        historeFragment = OpenServerFragment.newInstance();
        historeFragment.setLoadmoreListener(view -> {
            VdsAgent.lambdaOnClick(view);
            mPresenter.getHistoryData(false);
        });

        futureFragment = OpenServerFragment.newInstance();
        futureFragment.setLoadmoreListener(view -> {
            VdsAgent.lambdaOnClick(view);
            mPresenter.getFutureData(false);
        });

        mFragmentList.add(todayFragment);
        mFragmentList.add(historeFragment);
        mFragmentList.add(futureFragment);

        // The adapter hands out the prebuilt instances instead of creating new ones, which is what
        // lets the observers update the very fragments the pager shows.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return titles.length;
            }
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return mFragmentList.get(position);
            }
            // Ids name the instances held in mFragmentList, so pages restored from a saved state
            // (a recreated screen) are not taken for them: they are dropped, and createFragment
            // is asked again.
            @Override
            public long getItemId(int position) {
                return System.identityHashCode(mFragmentList.get(position));
            }
            @Override
            public boolean containsItem(long itemId) {
                // Mirrors getItemId: an id counts as held only when it equals the identity hash of
                // one of the current list entries.
                for (Fragment fragment : mFragmentList) {
                    if (System.identityHashCode(fragment) == itemId) {
                        return true;
                    }
                }
                return false;
            }
        };
        vpServerOpen.setAdapter(pagerAdapter);
        // The custom tab layout takes the titles array directly, in page order.
        tabServerRank.setupWithViewPager(vpServerOpen, titles);

        // Returning true consumes every touch, so while the error view is shown the content
        // beneath it cannot be scrolled or tapped.
        errorView.setOnTouchListener((view, motionEvent) -> true);
        // The retry button shows a toast and then reloads through refreshData, the same call as
        // pull-to-refresh.
        errorView.setBtnListener(view -> {
            VdsAgent.lambdaOnClick(view);
            ToastUtils.show("正在重新加载");
            mPresenter.refreshData();
        });
        // Load-more is off at this level; paging happens inside each tab through its own load-more
        // listener.
        refreshHome.setEnableLoadMore(false);
        refreshHome.setOnRefreshListener(refreshLayout -> {
            mPresenter.refreshData();
        });
        // autoRefresh starts the refresh animation and fires the listener above, which performs
        // the first data load.
        refreshHome.autoRefresh();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    private int mLastVerticalOffset = 0;
    /**
     * verticalOffset is 0 with the app bar fully expanded and grows negative as it collapses, so
     * its negation runs from 0 up to the total scroll range; e.g. with a range of 300, an offset
     * of -300 gives 300 >= 300 and the button shows, while -120 gives 120 and hides it.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = (layout, verticalOffset) -> {

        int offset = -verticalOffset;
        if(mLastVerticalOffset == offset) return;
        mLastVerticalOffset = verticalOffset;
        int scrollRange = layout.getTotalScrollRange();
        if(scrollRange <= 0)
            scrollRange = layout.getTotalScrollRange();
        // show the back-to-top button only once the app bar is fully collapsed
        if(offset >= scrollRange){
            // Visibility is set only when it would change, so repeated offset callbacks do not
            // re-set the same value.
            if (ivHomeTop.getVisibility() != View.VISIBLE) {
                ivHomeTop.setVisibility(View.VISIBLE);
            }
        }else if (ivHomeTop.getVisibility() != View.GONE) {
            ivHomeTop.setVisibility(View.GONE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so the listener runs only while the fragment is
        // resumed and is never registered twice.
        appbarHome.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        appbarHome.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @OnClick({R.id.iv_home_top, R.id.qiv_banner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_top:
                // Back to top: expands the app bar, scrolls the hot list to its first row and asks
                // the tab currently showing in the pager to scroll to its top.
                appbarHome.setExpanded(true);
                rvHomeHotRecommend.scrollToPosition(0);
                mFragmentList.get(vpServerOpen.getCurrentItem()).scrollToTop();
                break;
            case R.id.qiv_banner:
                // Re-reads the latest hot response; before any response has arrived there is
                // nothing to open.
                BaseResponseBean<HotGameListEntity> baseResponseBean = mPresenter.mHotData.getValue();
                if (baseResponseBean == null)
                    return;
                // The banner is visible only when a first entry exists and is shown, so this reads
                // that same entry and checks isShow again before opening anything.
                GameListInfoEntity bannerData = baseResponseBean.getEntity().getBanners().get(0);
                if (!bannerData.isShow())
                    return;
                // Opens the game detail screen with the banner's game, server, operator and ad
                // fields.
                GameDetailActivity.start(getActivity(), bannerData.getGroupId(),
                        bannerData.getGameName(), bannerData.getAuctionadId(), 2,
                        bannerData.getGameServerId() ,bannerData.getOperatorId(), bannerData.getAdType(),
                        bannerData.getAdId());
                break;
        }
    }
}
