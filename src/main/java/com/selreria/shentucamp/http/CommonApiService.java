/*
 * Retrofit declarations for calls against the common address, which ends in "api/", so each
 * relative path resolves beneath it. Every call returns an RxJava Observable that sends its
 * request when subscribed.
 */
package com.selreria.shentucamp.http;

import com.common.http.BaseResponseBean;
import com.selreria.shentucamp.bean.entity.BaseBeanListEntity;
import com.selreria.shentucamp.bean.entity.GameListInfoEntity;
import com.selreria.shentucamp.bean.entity.HotGameListEntity;
import com.selreria.shentucamp.bean.requestbean.AppReportReq;
import com.selreria.shentucamp.bean.requestbean.GameReportReq;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonApiService {

    @GET("ads/openservergame")
    Observable<BaseResponseBean<BaseBeanListEntity<GameListInfoEntity>>> openservergame(
            @Query("DateMode") int DateMode,
            @Query("PageSize") int PageSize,
            @Query("PageIndex") int PageIndex,
            @Query("NextRefreshTag") String NextRefreshTag,
            @Query("ClientType") int ClientType
             );
    @GET("ads/auctionad")
    Observable<BaseResponseBean<HotGameListEntity>> auctionad(
            @Query("ClientType") int ClientType
            );


   /**
    * The result is a bare Object rather than a BaseResponseBean, so HttpResultObserver cannot be
    * used to observe it.
    */
   @POST("campsite/campsiteReport")
        Observable<Object> appReport(@Body
    AppReportReq body);

    @POST("stat/reportlogin")
    Observable<BaseResponseBean<Object>> reportlogin(@Body GameReportReq req);

    @POST("stat/report")
    Observable<BaseResponseBean<Object>> report(@Body GameReportReq req);



    @GET
    @Streaming
    Observable<ResponseBody> downloadOem(@Url String url);

}
