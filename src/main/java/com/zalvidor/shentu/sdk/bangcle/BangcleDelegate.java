/*
 * Holds one shared Bangcle Everisk setup. init stores the activity, registers a BangcleCallBack
 * for each of four report types and starts the SDK. After that, setGuid stores the guid and passes
 * it to the SDK.
 */
package com.zalvidor.shentu.sdk.bangcle;

import android.app.Activity;

import com.bangcle.everisk.core.RiskStubAPI;
import com.bangcle.everisk.core.Type;
import com.zalvidor.shentu.util.Tools;

public class BangcleDelegate {
    private static BangcleDelegate instance;

    public Activity activity;

    public long guid = 0;

    private boolean initFlag = false;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static BangcleDelegate getInstance() {
        if(instance == null) {
            instance = new BangcleDelegate();
        }
        return instance;
    }

    public void init(Activity activity) {
        if(null == activity) {
            // A null activity leaves initFlag false, so later setGuid calls are ignored.
            return;
        }

        this.activity = activity;
        registerService();
        // Set even when initBangcleEverisk reports failure; only the log shows the outcome.
        initFlag = true;
    }

    private void registerService() {
        if(null == this.activity) {
            return;
        }

        // Each type gets its own callback instance, and all are registered before the SDK is
        // initialised.
        RiskStubAPI.registerService(new BangcleCallBack(), Type.GAME_PLUGIN);
        RiskStubAPI.registerService(new BangcleCallBack(), Type.EMULATOR);
        RiskStubAPI.registerService(new BangcleCallBack(), Type.MODIFY);
        RiskStubAPI.registerService(new BangcleCallBack(), Type.SPEED);

        String aesKey = "YOUR_BANGCLE_APP_KEY";
        // The application context is passed, not the activity itself.
        boolean isInited = RiskStubAPI.initBangcleEverisk(activity.getApplicationContext(),aesKey);
        if(isInited){
            Tools.log("init bangcle success");
        }else {
            Tools.log("init bangcle failure");
        }
    }

    public void setGuid(long guid) {
        Tools.log("bangcle guid = " + guid);
        // Before init the guid is only logged and stays 0.
        if (initFlag) {
            this.guid = guid;
            RiskStubAPI.bangcleSetGuid(guid);
        }
    }

}
