/*
 * Builds a VersionUpdateEntity from the version details held in AppUserInfo and publishes it
 * through mVersionUpdateLiveData.
 */
package com.selreria.shentucamp.home.presenter;

import androidx.lifecycle.MutableLiveData;

import com.common.base.BasePresenter;
import com.selreria.shentucamp.bean.entity.VersionUpdateEntity;
import com.selreria.shentucamp.login.AppUserInfo;

public class MainPresenter extends BasePresenter {
    public MutableLiveData<VersionUpdateEntity> mVersionUpdateLiveData = new MutableLiveData<>();

    /**
     * 检查更新
     */
    public void checkUpdate(){
        VersionUpdateEntity mEntity = new VersionUpdateEntity();
        int mVersionCode = 0;
        try {
            // If the stored version is missing or not a number, the code stays 0, so no update is
            // reported.
            mVersionCode = Integer.parseInt(AppUserInfo.getInstance().getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1130 为当前版本号
        if (1130 < mVersionCode) {
            mEntity.setIsNew(1);
            mEntity.setIsUpdate(AppUserInfo.getInstance().getForceUpdate());
            mEntity.setVersionNum(mVersionCode + "");
            mEntity.setVersionDesc(AppUserInfo.getInstance().getVerDescript());
            mEntity.setVersionUrl(AppUserInfo.getInstance().getDownloadUrl());
        }
        mVersionUpdateLiveData.setValue(mEntity);
    }
}
