/*
 * Loads the home screen's hot-game list and three paged open-server game lists, and publishes each
 * raw response to its own LiveData for the view to observe. Each paged list has its own
 * OpenServerReq, which holds that list's page index and next-refresh tag. The three list loaders
 * share one pattern: a refresh resets the page to 1 and a load-more advances it. Each response is
 * published before it is checked, so observers also receive failed responses. After a failure or
 * an empty page, the loader calls minusPageIndex on that list's request, so the next load-more
 * asks for the same page again. refreshData starts all four requests at once, and their responses
 * may arrive in any order.
 */
package com.selreria.shentucamp.home.presenter;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BasePresenter;
import com.common.http.BaseResponseBean;
import com.common.util.TransformUtil;
import com.selreria.shentucamp.bean.entity.BaseBeanListEntity;
import com.selreria.shentucamp.bean.entity.GameListInfoEntity;
import com.selreria.shentucamp.bean.entity.HotGameListEntity;
import com.selreria.shentucamp.bean.requestbean.OpenServerReq;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.http.HttpResultObserver;

/**
 * 首页
 */
public class HomePresenter extends BasePresenter {
    /** 热门游戏列表 */
    public MutableLiveData<BaseResponseBean<HotGameListEntity>> mHotData = new MutableLiveData<>();
    /** 今日开服列表 */
    public MutableLiveData<BaseResponseBean<BaseBeanListEntity<GameListInfoEntity>>> mTodayData
            = new MutableLiveData<>();
    /** 历史开服列表 */
    public MutableLiveData<BaseResponseBean<BaseBeanListEntity<GameListInfoEntity>>> mHistoryData
            = new MutableLiveData<>();
    /** 后续开服列表 */
    public MutableLiveData<BaseResponseBean<BaseBeanListEntity<GameListInfoEntity>>> mFutureData
            = new MutableLiveData<>();

    /**
     * Each request object is built with its own mode (1, 2 or 3), which getDateMode passes on to
     * openservergame, so the three lists never share paging state.
     */
    private OpenServerReq mTodayReq = new OpenServerReq(1);
    private OpenServerReq mHistoryReq = new OpenServerReq(2);
    private OpenServerReq mFutureReq = new OpenServerReq(3);

    public OpenServerReq getTodayReq() {
        return mTodayReq;
    }

    public OpenServerReq getHistoryReq() {
        return mHistoryReq;
    }

    public OpenServerReq getFutureReq() {
        return mFutureReq;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The hot list has no paging, so it is simply reloaded, while each paged list is reset to
        // its first page.
        getHotData();
        getTodayData(true);
        getHistoryData(true);
        getFutureData(true);
    }

    /**
     * 今日开服刷新或上拉加载更多
     * @param isRefresh 是否刷新
     */
    public void getTodayData(boolean isRefresh) {
        // The page index is changed before the request is sent, so getPageIndex below already
        // holds the page being asked for.
        if (isRefresh) {
            mTodayReq.setPageIndex(1);
        } else {
            mTodayReq.addPageIndex();
        }
        // The arguments are read from mTodayReq at call time, so the tag sent is the one stored by
        // the last successful response.
        ApiServiceFactory.createApiService().openservergame(
                mTodayReq.getDateMode(),
                mTodayReq.getPageSize(),
                mTodayReq.getPageIndex(),
                mTodayReq.getNextRefreshTag(), 2)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<BaseBeanListEntity<GameListInfoEntity>>() {
                    @Override
                    public void onResult(BaseResponseBean<BaseBeanListEntity<GameListInfoEntity>> bean) {
                        // The value is set before the success check, so the view sees failures too
                        // and can end its refresh or load-more state.
                        mTodayData.setValue(bean);
                        if (isHttpSuccessWithErrorToast(bean)) {
                            // The tag is only updated on success, so after a failure the next call
                            // sends the previous tag again.
                            mTodayReq.setNextRefreshTag(bean.getNextRefreshTag());
                            //如果数据为空了，不增页
                            if (bean.getEntity().getList().isEmpty()) {
                                mTodayReq.minusPageIndex();
                            }
                        } else {
                            // On failure the page advance is undone, so a later load-more requests
                            // the same page again.
                            mTodayReq.minusPageIndex();
                        }
                    }
                });
    }

    /**
     * 历史开服刷新或上拉加载更多
     * @param isRefresh 是否刷新
     */
    public void getHistoryData(boolean isRefresh) {
        // Same paging rules as getTodayData, applied to mHistoryReq and published to mHistoryData.
        if (isRefresh) {
            mHistoryReq.setPageIndex(1);
        } else {
            mHistoryReq.addPageIndex();
        }
        ApiServiceFactory.createApiService().openservergame(
                mHistoryReq.getDateMode(),
                mHistoryReq.getPageSize(),
                mHistoryReq.getPageIndex(),
                mHistoryReq.getNextRefreshTag(), 2)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<BaseBeanListEntity<GameListInfoEntity>>() {
                    @Override
                    public void onResult(BaseResponseBean<BaseBeanListEntity<GameListInfoEntity>> bean) {
                        mHistoryData.setValue(bean);
                        if (isHttpSuccessWithErrorToast(bean)) {
                            mHistoryReq.setNextRefreshTag(bean.getNextRefreshTag());
                            //如果数据为空了，不增页
                            if (bean.getEntity().getList().isEmpty()) {
                                mHistoryReq.minusPageIndex();
                            }
                        } else {
                            mHistoryReq.minusPageIndex();
                        }
                    }
                });
    }

    /**
     * 后续开服刷新或上拉加载更多
     * @param isRefresh 是否刷新
     */
    public void getFutureData(boolean isRefresh) {
        // Same paging rules as getTodayData, applied to mFutureReq and published to mFutureData.
        if (isRefresh) {
            mFutureReq.setPageIndex(1);
        } else {
            mFutureReq.addPageIndex();
        }
        ApiServiceFactory.createApiService().openservergame(
                mFutureReq.getDateMode(),
                mFutureReq.getPageSize(),
                mFutureReq.getPageIndex(),
                mFutureReq.getNextRefreshTag(), 2)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<BaseBeanListEntity<GameListInfoEntity>>() {
                    @Override
                    public void onResult(BaseResponseBean<BaseBeanListEntity<GameListInfoEntity>> bean) {
                        mFutureData.setValue(bean);
                        if (isHttpSuccessWithErrorToast(bean)) {
                            mFutureReq.setNextRefreshTag(bean.getNextRefreshTag());
                            //如果数据为空了，不增页
                            if (bean.getEntity().getList().isEmpty()) {
                                mFutureReq.minusPageIndex();
                            }
                        } else {
                            mFutureReq.minusPageIndex();
                        }
                    }
                });
    }

    /**
     * 热门游戏
     */
    private void getHotData() {
        // Unlike the paged lists, the response is published without any success check and there is
        // no paging state to adjust.
        ApiServiceFactory.createApiService().auctionad(2)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<HotGameListEntity>() {
                    @Override
                    public void onResult(BaseResponseBean<HotGameListEntity> bean) {
                        mHotData.setValue(bean);
                    }
                });
    }

}
