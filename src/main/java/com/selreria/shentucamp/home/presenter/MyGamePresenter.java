/*
 * Loads the user's game groups, then gives the view the server list for a selected group. setData
 * publishes the groups to mNameData, and setGroupOemDataList reads them, so it does nothing until
 * that response has arrived. A group with no cached servers has its list downloaded. Each address
 * is tried in turn until one file decrypts and parses. The parsed list has the servers the user
 * played recently moved to the front, is cached on the group and is posted to mLiveData. A
 * per-channel file records each user's first saved login time, and getExpandedPos compares it with
 * the groups' last-login times to choose which of the first two groups to expand.
 */
package com.selreria.shentucamp.home.presenter;

import android.os.Environment;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BasePresenter;
import com.common.base.BaseResultObserver;
import com.common.http.BaseResponseBean;
import com.common.userbean.RegisterEntity;
import com.common.util.Convert;
import com.common.util.FileUtils;
import com.common.util.MD5Utils;
import com.common.util.TokenUtils;
import com.common.util.TransformUtil;
import com.google.gson.reflect.TypeToken;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.bean.entity.BaseBeanListEntity;
import com.selreria.shentucamp.bean.entity.GroupListEntity;
import com.selreria.shentucamp.bean.entity.LoginTimeEntity;
import com.selreria.shentucamp.home.activity.SplashActivity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.http.HttpResultObserver;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.viewmodule.UserViewModule;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.util.FileUtil;
import com.zalvidor.shentu.util.Tools;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 游戏大厅
 */
public class MyGamePresenter extends BasePresenter {
    public MutableLiveData<BaseResponseBean<List<ServerGroup>>> mLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponseBean<BaseBeanListEntity<GroupListEntity>>> mNameData = new MutableLiveData<>();

    /**
     * Precondition: mLiveData must already hold a response, because getValue() is null before the
     * first value is set or posted.
     */
    public List<ServerGroup> getData() {
        return mLiveData.getValue().getEntity();
    }

    /**
     * oemUrl is the address being downloaded now. Each download carries its own addresses and
     * the next position to try, so a group selected meanwhile does not change what an earlier
     * download tries next.
     */
    private String oemUrl;
    /**
     * Holds the addresses from the most recent split; each download uses the array passed to
     * setOemData, not this field.
     */
    private String[] mAddressStrings;
    public String getOemUrl() {
        return oemUrl;
    }


    public void setData() {
        int ids = AppUserInfo.getInstance().getAdGroupId();
        // For example, an ad group id of 5 and a splash group id of 7 give "5,7".
        String groupIds =  ids + "," + SplashActivity.groupId;

        RegisterEntity loginResultBean = Convert.fromJson(STApplication.getLoginInfo(), RegisterEntity.class);
        // Without saved login info, a placeholder entity (user id 0, empty name) is sent instead.
        if(loginResultBean == null) {
            loginResultBean = new RegisterEntity(0, "");
        }
        ApiServiceFactory.createLoginApiService().ownplayedgameall(loginResultBean.getUserid(), loginResultBean.getUsername(),
                loginResultBean.getUnixtime(), loginResultBean.getToken(), 2, groupIds)
                .compose(TransformUtil.defaultSchedulers())
                .as(bindToRecycle())
                .subscribe(new HttpResultObserver<BaseBeanListEntity<GroupListEntity>>() {
                    @Override
                    public void onResult(BaseResponseBean<BaseBeanListEntity<GroupListEntity>> bean) {
                        if (bean.getCode() == RESULT_SUCCESS) {
                            mNameData.setValue(bean);
                        } else {
                            // Failure codes are replaced with a message-only response, so
                            // observers only ever receive entity data from a successful call.
                            mNameData.setValue(new BaseResponseBean<>("加载失败"));
                        }
                    }
                });
    }

    public void setGroupOemDataList(int listPos){
        // Returns without publishing anything when there is no group list yet or listPos is past
        // its end.
        if(mNameData.getValue() == null || mNameData.getValue().getEntity() == null
                || mNameData.getValue().getEntity().getList() == null
                || listPos >= mNameData.getValue().getEntity().getList().size())
            return;
        // An empty cache means this group's servers were never loaded; otherwise the cached list
        // is reused without any network call.
        if(mNameData.getValue().getEntity().getList().get(listPos).mOemServerList.size() == 0) {
            // 等于0直接下载oemurl
            String listAddr = mNameData.getValue().getEntity().getList().get(listPos).getListAddr();
            // For example, "a;b" produces two addresses, so the download tries a first and b only
            // if a fails.
            mAddressStrings = listAddr.split(";");
            setOemData(listPos, mAddressStrings, 0);
        } else {
            BaseResponseBean<List<ServerGroup>> serverGroupResp = new BaseResponseBean<>();
            serverGroupResp.setCode(HttpResultObserver.RESULT_SUCCESS);
            serverGroupResp.setStatus(true);
            serverGroupResp.setEntity(mNameData.getValue().getEntity().getList().get(listPos).mOemServerList);
            // setValue is used here because this branch runs on the caller's thread, unlike the
            // download callbacks, which post.
            mLiveData.setValue(serverGroupResp);
        }
    }

    /**
     * Recurses once per address: a failed request, an IO error or a failed parse moves on to index
     * + 1, and failure is posted only after every address has failed.
     */
    private void setOemData(int listPos, String[] addresses, int index){
        if(addresses == null || addresses.length == 0) {
            mLiveData.postValue(new BaseResponseBean<>("加载失败"));
            return;
        }
        if(index >= addresses.length){
            mLiveData.postValue(new BaseResponseBean<>("加载失败"));
            return;
        }
        oemUrl = addresses[index];
        // Every download writes the same temp file, so a later download overwrites an earlier one.
        final File filePictures =  FileUtil.createFile(STApplication.getInstance().getExternalFilesDir(Environment
                .DIRECTORY_PICTURES) + "/temp/OemServerList.xml");

        // The download, file writing and parsing all run on the io scheduler, which is why results
        // reach mLiveData through postValue.
        ApiServiceFactory.createApiService().downloadOem(oemUrl)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<ResponseBody>() {
                    @Override
                    public void onResultSuccess(ResponseBody responseBody) {
                        try {
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            // total and sum are only logged; the file is not checked against the
                            // declared length.
                            long total = responseBody.contentLength();
                            long sum = 0;
                            is = responseBody.byteStream();
                            fos = new FileOutputStream(filePictures);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                            }
                            Tools.log("total = " + total + " sum = " + sum);

                            is.close();
                            fos.flush();
                            fos.close();
                            // The file is decrypted before parsing; if parseXML reports failure,
                            // the next address is tried.
                            InputStream in = OEMServerList.getInstance().decryptOemServerList(filePictures);
                            if(OEMServerList.getInstance().parseXML(in)) {
                                BaseResponseBean<List<ServerGroup>> serverGroupResp = new BaseResponseBean<>();
                                serverGroupResp.setCode(HttpResultObserver.RESULT_SUCCESS);
                                serverGroupResp.setStatus(true);
                                serverGroupResp.setEntity(nearPlayList(OEMServerList.getInstance().binderData(), listPos));
                                // Caching the list on the group lets a later setGroupOemDataList
                                // for the same position skip the download.
                                mNameData.getValue().getEntity().getList().get(listPos).setOemServerList(serverGroupResp.getEntity());
                                mLiveData.postValue(serverGroupResp);
                            } else {
                                // 解析失败则尝试下一个地址
                                setOemData(listPos, addresses, index + 1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            setOemData(listPos, addresses, index + 1);
                        }
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        setOemData(listPos, addresses, index + 1);
                    }
                });
    }

    /**
     * For each played server, the first server in each group with the same areaId is marked
     * isNearPlay, and then that group is sorted. Collections.sort is stable, so marked servers
     * move to the front and keep their relative order. For example, servers with areaIds [1, 2, 3]
     * and a played areaId 3 become [3, 1, 2]. Marks are only set here, never cleared.
     */
    private List<ServerGroup> nearPlayList(List<ServerGroup> list, int listPos){
        List<Server> servers = mNameData.getValue().getEntity().getList().get(listPos).getServerList();
        if (servers.size() == 0) {
            return list;
        }
        for(ServerGroup serverGroup : list) {
            for(int j=servers.size()-1; j >=0; j--) {
                if(serverGroup.getServers() != null && serverGroup.getServers().size() > 0 ) {
                    for (int i = 0; i < serverGroup.getServers().size(); i++) {
                        if(servers.get(j).getAreaId() == serverGroup.getServers().get(i).getAreaId()) {
                            Server server = serverGroup.getServers().get(i);
                            server.isNearPlay = true;
                            break;
                        }
                    }
                    try {
                        Collections.sort(serverGroup.getServers(), new Comparator<Server>() {
                            @Override
                            public int compare(Server o1, Server o2) {
                                // Equal flags compare as 0, so the stable sort keeps their
                                // existing order.
                                if(o1.isNearPlay == o2.isNearPlay)return 0;
                                if(o1.isNearPlay)return -1;
                                return 1;
                            }
                        });
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns 0 or 1, and returns 1 only when there are at least two groups and the second was
     * logged into more recently than the first. Then it returns 1 if that time is later than the
     * current session's unixtime, or later than this user's saved first-login time. For example,
     * first 100, second 200 and session 150 give 1. Times that cannot be parsed count as 0.
     */
    public int getExpandedPos() throws Exception {
        List<GroupListEntity> groupList = getGroupList();
        if (groupList != null && groupList.size() > 1) {
            RegisterEntity loginData = UserViewModule.getInstance().getLoginData();
            if (loginData == null ) {
                return 0;
            }
            long firstLoginTime = getLongFromString(groupList.get(0).getLastLoginTime());
            long secondLoginTime = getLongFromString(groupList.get(1).getLastLoginTime());
            if (firstLoginTime >= secondLoginTime) {
                return 0;
            }
            if (secondLoginTime > getLongFromString(loginData.getUnixtime())) {
                return  1;
            }
            String readString = FileUtils.readStringFromFile(FileUtils.getCacheDir(Environment.DIRECTORY_DOCUMENTS)
                    + "/" + MD5Utils.getMD5(AppUserInfo.getInstance().getChannelId()));
            if (TextUtils.isEmpty(readString)) {
                return  0;
            }
            List<LoginTimeEntity> loginTimeEntities = Convert.fromJson(readString, new TypeToken<List<LoginTimeEntity>>() {}.getType());
            if (loginTimeEntities == null) {
                return 0;
            }
            for (LoginTimeEntity entity : loginTimeEntities) {
                if(entity.getUserId() == loginData.getUserid()) {
                    if (secondLoginTime > entity.getLoginTime()) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns null when no response has arrived or its status is false.
     */
    private List<GroupListEntity> getGroupList(){
        BaseResponseBean<BaseBeanListEntity<GroupListEntity>> value = mNameData.getValue();
        if(value == null) {
            return null;
        }
        if(!value.isStatus()) {
            return null;
        }
        return value.getEntity().getList();
    }

    /**
     * Records a user only once: if the user id is already in the file it returns, so the stored
     * time stays the first one saved. The file is named by the MD5 of the channel id, so each
     * channel has its own list, which getExpandedPos reads.
     */
    public static void saveLoginTime() throws Exception {
        RegisterEntity loginData = UserViewModule.getInstance().getLoginData();
        if (loginData == null) {
            return;
        }
        String location = FileUtils.getCacheDir(Environment.DIRECTORY_DOCUMENTS) + "/" + MD5Utils.getMD5(AppUserInfo.getInstance().getChannelId());
        List<LoginTimeEntity> loginTimeEntities = null;
        String readString = FileUtils.readStringFromFile(location);
        if (!TextUtils.isEmpty(readString)) {
            loginTimeEntities = Convert.fromJson(readString, new TypeToken<List<LoginTimeEntity>>() {}.getType());
        }
        if (loginTimeEntities == null){
            loginTimeEntities = new ArrayList<>();
        }

        for (LoginTimeEntity entity : loginTimeEntities) {
            if(entity.getUserId() == loginData.getUserid()) {
               return;
            }
        }
        long decode = 0;
        try {
            decode = Long.decode(loginData.getUnixtime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (decode <= 0) {
            // A unixtime that cannot be parsed or is not positive falls back to the current time
            // in seconds, matching the seconds-based values compared in getExpandedPos.
            decode = System.currentTimeMillis()/1000;
        }
        loginTimeEntities.add(new LoginTimeEntity(loginData.getUserid(), decode));
        FileUtils.writeFile(Convert.toJson(loginTimeEntities), location, false);
    }

    /**
     * Writes a first entry only when a user is logged in and the channel's file is missing or
     * empty; errors are printed and not rethrown.
     */
    public static void updateSave(){
        if (!TokenUtils.isLogin()) {
            return;
        }
        String location = FileUtils.getCacheDir(Environment.DIRECTORY_DOCUMENTS) + "/" + MD5Utils.getMD5(AppUserInfo.getInstance().getChannelId());
        String readString = FileUtils.readStringFromFile(location);
        if (TextUtils.isEmpty(readString)) {
            try {
                saveLoginTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Long.decode also accepts hex ("0x1F", "#1F"), and a leading zero makes the value octal;
     * anything else that cannot be parsed gives 0.
     */
    private long getLongFromString(String time) {
        try {
            return Long.decode(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
