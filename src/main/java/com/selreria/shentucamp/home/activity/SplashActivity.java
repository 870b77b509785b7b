/*
 * Shows the splash screen, reads deep-link parameters, requests runtime permissions and then
 * leaves for the main screen or a game detail screen. initData starts a one-second timer before
 * the permission request, and the wake-up and first-install parameter callbacks can start the same
 * request sooner. A config-parse broadcast either exits the app or schedules another attempt.
 * Several paths share the loadingPermission flag: the first attempt that gets through sets it, so
 * later attempts stop at the filter and navigation happens only once. A denied permission also
 * sets the flag and ends the process.
 */
package com.selreria.shentucamp.home.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.base.BaseActivity;
import com.common.base.BasePresenter;
import com.common.base.BaseResultObserver;
import com.common.fixed.SimpleObservable;
import com.common.http.TokenRefreshInterceptor;
import com.common.util.Convert;
import com.common.util.NetWatchdog;
import com.common.util.SharedPreferencesUtil;
import com.common.util.ToastUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.STApplication;
import com.selreria.shentucamp.bean.entity.InstallParamsEntity;
import com.selreria.shentucamp.game.activity.GameDetailActivity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.statistic.AppReportUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：启动界面
 */
public class SplashActivity extends BaseActivity<BasePresenter> {

    /**
     * Local broadcast action; its boolean "result" extra decides whether the app exits or tries
     * the permission step again.
     */
    public static final String ACTION_XML_PARSE_COMPLETED = "action_xml_parse_completed";

    /**
     * Set only by startFromH5 when the parameters parse and carry a positive group id; a non-null
     * value sends the user to game detail instead of the main screen.
     */
    private InstallParamsEntity paramsEntity = null;
    /**
     * Launch time in milliseconds, used by toMain to keep the splash visible for about two
     * seconds.
     */
    private long mInitialTime;
    /**
     * Static copy of the deep-link group id, kept after this activity finishes.
     */
    public static int groupId;

    private BroadcastReceiver mXmlParseCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            boolean result = intent.getBooleanExtra("result", false);
            // A missing extra counts as failure, because the default is false.
            if (!result) {
                ToastUtils.show("文件配置加载失败,请检测网络设置");
                exitProcess();
                return;
            }
            timerGetPermission();
        }
    };
    /**
     * Blocks every permission attempt after the first one that succeeds and after any denial.
     */
    private boolean loadingPermission;


    @Override
    public void initObservers() {
        // With no network, the receiver is not registered, so the config broadcast is never
        // handled on this launch.
        if (!NetWatchdog.hasNet(this)) {
            ToastUtils.show("请先打开网络连接");
            return;
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mXmlParseCompletedReceiver, new IntentFilter(ACTION_XML_PARSE_COMPLETED));
    }

    @Override
    public void initData() {
        mInitialTime = System.currentTimeMillis();
        getH5Params();
        timerGetPermission();
    }

    /**
     * The one-second delay is bound to the activity's lifecycle, so it does not fire after the
     * activity is destroyed.
     */
    private void timerGetPermission() {
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(this.bindToRecycle())
                .subscribe(new SimpleObservable<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        getPermission();
                    }
                });
    }

    /**
     * 从H5跳过来的参数
     *
     * @param data data
     */
    private void startFromH5(String data) {
        KLog.i(data);
        // Empty or invalid JSON and a group id of zero or less are ignored, so the normal launch
        // path continues unchanged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        InstallParamsEntity entity = null;
        try {
            entity = Convert.fromJson(data, InstallParamsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            return;
        }
        if (entity.getGroupId() <= 0) {
            return;
        }
        paramsEntity = entity;
        groupId = paramsEntity.getGroupId();

        // Starts the permission step at once instead of waiting for the timer; loadingPermission
        // keeps the timer's later attempt from navigating a second time.
        getPermission();
    }

    private void getPermission() {
        new RxPermissions(this)
                .requestEach(permissions)
                .filter(permission -> {
                    if (!permission.granted) {
                        if (permission.name.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ToastUtils.show("请先开启存储权限");
                        } else if (permission.name.equals("android.permission.READ_PHONE_STATE")) {
                            ToastUtils.show("请先开启电话权限");
                        }
                        KLog.i("权限获取异常");
                        loadingPermission = true;
                        exitProcess();
                    }
                    return permission.granted;
                })
                .toList()
                .filter(permissions -> {
                    return !ApiServiceFactory.isBaseUrlEmpty() && !loadingPermission;
                })
                .as(bindToRecycle())
                .subscribe(new SimpleObservable<List<Permission>>() {
                    @Override
                    public void onResult(List<Permission> permissions) {
                        loadingPermission = true;
                        if (paramsEntity != null) {
                            // If this splash is the only activity on the stack, MainActivity is
                            // started underneath, so leaving game detail lands on the main screen.
                            if (STApplication.getInstance().getActivityStack().size() == 1) {
                                MainActivity.start(SplashActivity.this);
                            }
                            GameDetailActivity.start(SplashActivity.this,
                                    paramsEntity.getGroupId(),
                                    paramsEntity.getGameName(),
                                    paramsEntity.getAuctionadId(),
                                    paramsEntity.getSource(),
                                    paramsEntity.getGameServerId(),
                                    paramsEntity.getGameOperatorId(),
                                    paramsEntity.getAdType(),
                                    paramsEntity.getAdId()
                            );
                            finish();
                        } else {
                            toMain();
                        }
                        setInfo();
                    }
                });
    }

    /**
     * Runs after either navigation branch and copies the user's ids into TokenRefreshInterceptor's
     * static fields.
     */
    private void setInfo() {
        //应用使用数据上报
        AppReportUtil.report(AppReportUtil.REPORT_START);
        TokenRefreshInterceptor.tid = AppUserInfo.getInstance().getTid();
        TokenRefreshInterceptor.gid = AppUserInfo.getInstance().getGid();
        TokenRefreshInterceptor.channelId = AppUserInfo.getInstance().getChannelId();
    }

    private void getH5Params() {
        ShareInstall.getInstance().getWakeUpParams(getIntent(), new AppGetWakeUpListener() {// 获取唤醒参数
            @Override
            public void onGetWakeUpFinish(final String s) {
                //分享或者跳转详情页
                if (TextUtils.isEmpty(s) && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    finish();
                    return;
                }
                startFromH5(s);
            }
        });

        ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
            @Override
            public void onGetInstallFinish(final String s) {//获取安装参数
                // The stored "result" flag limits install parameters to the first launch after
                // install; it is written before parsing, so a failed parse is not retried.
                if (!(boolean) SharedPreferencesUtil.getData("result", false)) {
                    SharedPreferencesUtil.putData("result", true);
                    startFromH5(s);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Sets the status bar as a side effect before returning the layout id.
        QMUIStatusBarHelper.translucent(this);//设置透明状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏字体深浅颜色
        return R.layout.activity_welcome;
    }

    private void toMain() {
        // The delay is whatever remains of two seconds since launch. If permissions finish 1300 ms
        // after launch, it waits 700 ms; a negative value fires at once.
        Observable.timer(mInitialTime + 2000 - System.currentTimeMillis(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .as(bindToRecycle())
                .subscribe(new BaseResultObserver<Long>() {
                    @Override
                    public void onResultSuccess(Long result) {
                        MainActivity.start(SplashActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                });
    }

    @SuppressLint("AutoDispose")
    private void exitProcess() {
        Observable.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new SimpleObservable<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        finish();
                        System.exit(0);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mXmlParseCompletedReceiver);
    }
}
