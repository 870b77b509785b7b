/*
 * Launches the game screen after fetching a game token, and sends event reports to the server.
 * startPlayGame reads the stored login JSON and asks the login service for a token. Only on a
 * success code does it build the launch payload in start and report event type 3 through
 * addreport. Every network call goes through the shared default schedulers and an
 * HttpResultObserver, and the report responses are ignored.
 */
package com.selreria.shentucamp.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.http.BaseResponseBean;
import com.zalvidor.shentu.statistic.StatisticsUtil;
import com.common.userbean.RegisterEntity;
import com.common.util.Convert;
import com.common.util.ToastUtils;
import com.common.util.TransformUtil;
import com.google.gson.Gson;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.bean.entity.BcEntity;
import com.selreria.shentucamp.bean.entity.GameTokenEntity;
import com.selreria.shentucamp.bean.requestbean.GameReportReq;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.http.HttpResultObserver;
import com.selreria.shentucamp.login.AppUserInfo;
import com.zalvidor.shentu.ui.activity.LogoActivity;

public class ApplicationUtil {


    public static void startPlayGame(int serverId, String resType, final Activity activity, final int groupId,
                                     final int auctionadId, final int source, final String oemUrl,final int gameOperatorId, final int adType, final String adId) {
        // The userid, username, unixtime and token from the stored login info authenticate the
        // token request, together with the literal 2 and the device MAC.
        RegisterEntity entity = Convert.fromJson(STApplication.getLoginInfo(),RegisterEntity.class);
        ApiServiceFactory.createLoginApiService().gametoken(entity.getUserid(), entity.getUsername(), entity.getUnixtime(), entity.getToken(), 2,
                AppUserInfo.getInstance().getDeviceMac())
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(new HttpResultObserver<GameTokenEntity>() {
                    @Override
                    public void onResult(BaseResponseBean<GameTokenEntity> entity) {
                        // On any other code the user only sees a load-failure toast, and neither
                        // the launch nor the report happens.
                        if (entity.getCode() == RESULT_SUCCESS) {
                            start(entity.getEntity(), serverId, resType, activity,oemUrl,adType,adId);
                            // The report is sent after the launch intent has been issued, using
                            // the same server, ad type and ad id that went into the payload.
                            addreport(3,  auctionadId, source,  groupId, serverId, gameOperatorId,  adType, adId);
                        }else{
                            ToastUtils.show("加载失败！");
                        }
                    }
                });
    }


    /**
     * Packs the game token and the launch settings into a BcEntity, serialises it with Gson under
     * the token extra, and opens LogoActivity with it.
     */
    private static  void  start(GameTokenEntity gameTokenEntity, int serverId, String resType, final Activity activity,String oemUrl, int adType, String adid){
        BcEntity bcEntity=new BcEntity();
        bcEntity.setPlatform(gameTokenEntity.getPlatform());
        bcEntity.setToken(gameTokenEntity.getLoginToken());
        bcEntity.setResType(resType);
        bcEntity.setOemUrl(oemUrl);
        bcEntity.setServerId(serverId);
        bcEntity.setSoVersion(AppUserInfo.getInstance().getSoVersion());
        bcEntity.setUserName(gameTokenEntity.getUserName());
        // The user id arrives as a string, so a non-numeric value throws NumberFormatException
        // here, before the activity is started.
        bcEntity.setUserId(Integer.parseInt(gameTokenEntity.getUserID()));
        bcEntity.setAppver(1130);
        // A null or empty ad id is sent as "0", so the payload always carries a value.
        if (TextUtils.isEmpty(adid)) {
            bcEntity.setAdid("0");
        } else {
            bcEntity.setAdid(adid);
        }
        bcEntity.setAdtype(adType);
        bcEntity.setCid(AppUserInfo.getInstance().getChannelId());
        Intent intent = new Intent(activity, LogoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("token", new Gson().toJson(bcEntity));
        // oemUrl is placed both inside the JSON payload and in the separate result extra.
        intent.putExtra("result", oemUrl);
        activity.startActivity(intent);
        // The statistics event is recorded only after startActivity has returned.
        StatisticsUtil.newGioBuilder("gameLoginSuccess").build();
    }

    /**
     * Builds a GameReportReq constructed with 2, fills in the event, ad and server identifiers,
     * and posts it. The empty onResult means failures are not passed back to the caller.
     */
    public static void addreport(int eventType, int auctionadId, int source, int groupId, int gameServerId,
                                 int gameOperatorId, int adType, String adId) {
        GameReportReq req = new GameReportReq(2);
        req.setEventType(eventType);
        req.setAuctionadId(auctionadId);
        req.setSource(source);
        req.setAdType(adType);
        req.setGameServerId(gameServerId);
        req.setGroupid(groupId);
        req.setGameOperatorId(gameOperatorId);
        req.setAdId(adId);
        ApiServiceFactory.createApiService().report(req)
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(new HttpResultObserver<Object>() {
                    @Override
                    public void onResult(BaseResponseBean<Object> entity) {

                    }

                });
    }

    /**
     * Posts a default-constructed GameReportReq to the login report endpoint and ignores the
     * response.
     */
    public static void reportLogin(int agentId ) {
        GameReportReq  req = new GameReportReq();
        ApiServiceFactory.createApiService().reportlogin(req)
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(new HttpResultObserver<Object>() {
                    @Override
                    public void onResult(BaseResponseBean<Object> entity) {

                    }

                });
    }



}
