/*
 * Launcher screen that runs startup checks and leads into the game. onCreate sets up the layout
 * and EventBus, then walks a permission chain: missing runtime permissions are requested one at a
 * time, then the optional overlay permission, then finishRequestPermission wires this activity
 * into the dialog and download managers, sets the first download step and starts a repeating ping.
 * permissionState carries the chain across trips to system settings. ChangeFragmentEvent swaps or
 * hides the fragment in the FmServerList container, four dialogs are driven on the UI thread by
 * integer ID, and a separate path saves a downloaded APK, opens the installer and ends the
 * process.
 */
package com.zalvidor.shentu.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.eventbus.ChangeFragmentEvent;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DialogManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.dialog.DownloadApkDialog;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;
import com.zalvidor.shentu.ui.dialog.LoadingDialog;
import com.zalvidor.shentu.ui.fragment.STBaseFragment;
import com.zalvidor.shentu.ui.fragment.STFragmentFactory;
import com.zalvidor.shentu.ui.fragment.STTouchListener;
import com.zalvidor.shentu.util.FileUtil;
import com.zalvidor.shentu.util.NetUtil;
import com.zalvidor.shentu.util.PingUtil;
import com.zalvidor.shentu.util.ToastUtil;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Type of the fragment last built by the factory; an event with the same type reuses the
     * current fragment instead of creating a new one. It keeps its value while the fragment is
     * hidden by a NO event.
     */
    private Constants.LayoutType layoutType;
    /**
     * Set to this in onCreate; the dialog runnables return early while it is null, and getContext
     * returns it.
     */
    private MainActivity context;
    private STBaseFragment fragment;
    private LoadingDialog loadingDialog;
    private CustomAlertDialog customAlertDialog;
    private DownloadDialog downloadResourceDialog;
    private DownloadApkDialog downloadAppDialog;
    /**
     * Time of the first back press in the pending two-press exit window, or 0 when no window is
     * open.
     */
    private long clickBackTime = 0;
    /**
     * Daemon timer that runs PingUtil.ping every 3 seconds; replaced each time
     * finishRequestPermission runs and cancelled in onDestroy.
     */
    private Timer timer = null;

    private ToastUtil toastUtil = null;

    /**
     * 0 means nothing pending; 1 means the user was sent to the app's permission settings and
     * onResume must recheck; 2 means the overlay settings screen was opened and onRestart must
     * retry the overlay step.
     */
    private int permissionState = 0;
    /**
     * True from installApp until onInstallApp starts; while set, permission results and rechecks
     * go to the storage check and install path instead of the startup chain.
     */
    private boolean isInstallApp;

    /**
     * Only these three are checked at startup; storage is requested only by the install path.
     */
    private final String[] allPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Pairs a permission with the text shown in the permission dialog; a denied permission missing
     * from this table falls back to the first row's text.
     */
    private final String[][] permissionTips = new String[][]{
            {Manifest.permission.READ_PHONE_STATE, "访问设备识别码和状态权限"},
            {Manifest.permission.ACCESS_COARSE_LOCATION, "访问大致位置权限"},
            {Manifest.permission.ACCESS_FINE_LOCATION, "访问确切位置权限"},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, "访问存储空间权限"},
            {Manifest.permission.RECORD_AUDIO, "访问录音权限"},
    };
    /**
     * Rebuilt by each startup checkPermissions call; only its first entry is requested at a time.
     */
    private ArrayList<String> notGrantedPermissions = new ArrayList<>();

    /**
     * Receive every ACTION_DOWN that reaches onTouchEvent, in registration order.
     */
    private ArrayList<STTouchListener> stTouchListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout, the root view and the background drawable are all resolved by resource name
        // at run time, with the background name taken from Config.
        setContentView(UIUtil.getLayoutId(context, "st_activity_main"));
        String bgImage = Config.getInstance().getBgImage();
        LinearLayout linearLayout = findViewById(UIUtil.getViewId(getContext(), "MainActivity"));
        linearLayout.setBackgroundResource(UIUtil.getDrawableId(getContext(), bgImage));
        // ScreenUtil.init is repeated in onResume and onConfigurationChanged, so it runs again
        // whenever this screen returns or its configuration changes.
        ScreenUtil.init(context);
        MainApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

        // The official resource directory is the application's writable path plus /res/, stored
        // globally in GlobalStatus.
        GlobalStatus.sOfficialPath = MainApplication.getInstance().getWritablePath() +"/res/";

        // Registered before the permission check, which can start the server-list download, so
        // that the download's ChangeFragmentEvent finds this screen.
        EventBus.getDefault().register(this);

        // Starts the permission chain; it reaches finishRequestPermission unless a permission is
        // denied or the user is sent to a settings screen, in which case a dialog, onResume or
        // onRestart picks it up again.
        checkPermissions();
    }

    /**
     * 进入所选服务器的游戏
     */
    public void enterGame(){
        // Server ID and resource type are copied into GlobalStatus first; the download step,
        // resource path and server change follow in this order.
        GlobalStatus.sServerID = BCServerList.getInstance().getServerId();
        GlobalStatus.sResourceType = BCServerList.getInstance().getResType();
        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.UPDATEINFO);
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();
        // enterToGameActivity checks this flag and does nothing while it is false.
        GlobalStatus.sEnterGame = true;
        // A NO layout event hides the current fragment rather than replacing it, leaving the
        // download dialog over the empty container.
        EventBus.getDefault().post(new ChangeFragmentEvent(Constants.LayoutType.NO));

        // showDownloadResourceDialog first hides every other dialog. Called on the UI thread, both
        // runnables run at once, so the update finds the dialog showing; from another thread they
        // are queued in this order.
        showDownloadResourceDialog();
        updateDownloadResourceDialog("正在下载版本文件","进度:",0,"更新阶段: 更新官方资料","进度:",0);
    }

    /**
     * No duplicate check: a listener added twice gets each event twice, and unRegister removes one
     * occurrence.
     */
    public void registerSTTouchListener(STTouchListener stTouchListener){
        stTouchListeners.add(stTouchListener);
    }

    public void unRegisterSTTouchListener(STTouchListener stTouchListener){
        stTouchListeners.remove(stTouchListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeFragmentEvent(ChangeFragmentEvent event){
        // hide is true only for a NO event while a fragment exists. Otherwise a new fragment is
        // built when none exists or the type differs; e.g. with types A, NO, A the second A reuses
        // the hidden instance because layoutType still holds A.
        boolean hide = event.getLayoutType() == Constants.LayoutType.NO && fragment != null;
        if (!hide && (fragment == null || event.getLayoutType() != layoutType)) {
            layoutType = event.getLayoutType();
            fragment = STFragmentFactory.getInstance().create(layoutType);
        }
        // Nothing is committed when the factory returns null.
        if(fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(hide){// 隐藏
                transaction.hide(fragment);
            }else{// 恢复
                int id = UIUtil.getViewId(getContext(), "FmServerList");
                // The replace call is made inline and its result passed to VdsAgent together with
                // the transaction, container ID and fragment.
                VdsAgent.onFragmentTransactionReplace(transaction, id, fragment, transaction.replace(id,fragment));
            }
            // commitAllowingStateLoss lets the change go through even after the activity state has
            // been saved, where commit would throw; the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void checkPermissions() {
        notGrantedPermissions.clear();
        // Before Android 6 permissions are granted at install, so the chain skips both the runtime
        // requests and the overlay step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finishRequestPermission();
        } else {
            // Collects every startup permission not yet granted; e.g. phone state and fine
            // location missing gives a list of two, and only the first is requested.
            for (String permission : allPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    notGrantedPermissions.add(permission);
                }
            }
            if (notGrantedPermissions.size() > 0) {
                startRequestPermission();
            } else {
                // All granted: move on to the optional overlay step.
                requestFloatingWindowPermission();
            }
        }
    }

    private void startRequestPermission(){
        if(notGrantedPermissions.size() > 0){
            // One permission per request. After a grant, onRequestPermissionsResult calls
            // checkPermissions, which rebuilds the list, so the next missing one is asked next:
            // phone state, then fine location, then the overlay step.
            String notGrantedPermission = notGrantedPermissions.get(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{notGrantedPermission},1);
            }
        }else{
            finishRequestPermission();
        }
    }

    private void finishRequestPermission(){
        // Wires this activity into AppInfo, DialogManager and DownloadManager and sets the first
        // download step to OEMSERVERLIST; this method can run more than once, e.g. after returning
        // from the overlay settings.
        AppInfo.getInstance().setClientVersion(this);
        DialogManager.getInstance().setActivity(this);
        DownloadManager.getInstance().setActivity(this);
        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                PingUtil.ping();
            }
        };
        // Cancelling the previous timer keeps only one ping loop alive when this method runs
        // again.
        if (timer != null) {
            timer.cancel();
        }
        // Daemon timer, so it does not keep the process alive; the first ping runs at once, then
        // every 3000 ms.
        timer = new Timer(true);
        timer.schedule(task, 0, 3 * 1000);

        // 游戏 so 已加载时，检查账号和服务器是否一致
        if (MainApplication.getInstance().getLoadSo()) {
            // Three outcomes: a different account asks to restart the app; the same account and
            // same BcId go straight to the game screen; the same account on another BcId also asks
            // to restart.
            if (!BCServerList.getInstance().isSameAccount()) {
                showAlertDialog(Constants.AlertDialogType.RESTART_APP, "您正在其他账号打开游戏，正在玩的游戏将会直接退出，可以么哥?");
            } else if (BCServerList.getInstance().isSameBcId()) {
                enterToGameActivity();
            } else {
                showAlertDialog(Constants.AlertDialogType.RESTART_APP, "启动新游戏后，正在玩的游戏将会直接退出，可以么哥？");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Tools.log("onRestart");
        // State 2 means the overlay settings screen was opened. It is reset before the retry so a
        // later restart does not retry again; after 800 ms requestFloatingWindowPermission either
        // finishes the chain or, if still not allowed, sets 2 and opens the screen again.
        if(permissionState == 2){ //允许在其他应用上层显示
            permissionState = 0;
            Tools.log("onRestart requestFloatingWindowPermission");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFloatingWindowPermission();
                }
            },800);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtil.init(context);
        DialogManager.getInstance().setActivity(this);
        // State 1 is set just before the app settings screen opens from the permission dialog. On
        // return the install path rechecks storage only; otherwise the whole startup check runs
        // again.
        if(permissionState == 1){ // 检测权限
            permissionState = 0;
            if(isInstallApp){
                checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }else{
                checkPermissions();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void closeUserProtocol(){
        // Forwards to the fragment in place; does nothing before the first ChangeFragmentEvent has
        // built one.
        if(fragment != null){
            fragment.closeUserProtocol();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtil.init(context);
    }

    public Context getContext() {
        // Returns the field set in onCreate, so it is null before onCreate runs.
        return context;
    }

    public boolean isWifi(){
        // Compares NetUtil's network type with the platform Wi-Fi constant.
        int netWorkType = NetUtil.getNetType(context);
        if (netWorkType == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    public void enterToGameActivity() {
        // Acts only after sEnterGame is set. A missing so file resets the stored so version and
        // name to "0" and offers a retry download; otherwise AppActivity starts and this activity
        // is finished through MainApplication.
        if (GlobalStatus.sEnterGame) {
            String sSoPath = SoInfo.getInstance().getSoPath();
            File sSoFile = new File(sSoPath);
            if (!sSoFile.exists()) {
                SharedPreference.getInstance().setSoVersion(this, "0");
                SharedPreference.getInstance().setSoName(this, "0");
                // The code shown is the ordinal of SO_NOT_EXIST, so reordering ErrorCode changes
                // the number users see.
                String sSoNotExistTip = "文件更新失败，"+" 错误码："+ Constants.ErrorCode.SO_NOT_EXIST.ordinal();
                showAlertDialog(Constants.AlertDialogType.RETRY_DOWNLOAD, sSoNotExistTip);
            } else {
                Intent intent = new Intent(this, AppActivity.class);
                startActivity(intent);
                MainApplication.getInstance().finishActivity(this);
            }
        }
    }

    public void showToast(String content) {
        if(context == null){
            return;
        }
        // The previous toast is cancelled and replaced, so only the latest message stays.
        if(toastUtil != null){
            toastUtil.cancel();
            toastUtil = null;
        }
        toastUtil = new ToastUtil(context);
        toastUtil.setMessage(content);
        toastUtil.show();
    }

    public void showLoadingDialog(String explain) {
        // Posted to the UI thread so it can be called from any thread. The dialog is created once
        // and reused; it is shown and given its text only while the activity is neither destroyed
        // nor finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(context == null){
                    return;
                }
                if (loadingDialog == null){
                    loadingDialog = new LoadingDialog(context);
                }
                if(context != null && !context.isDestroyed() && !context.isFinishing()){
                    loadingDialog.show();
                    loadingDialog.setExplain(explain);
                }

            }
        });
    }

    public void showDownloadResourceDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Other dialogs are hidden first; already on the UI thread, hideAllDialog and its
                // hideDialog calls run immediately, before this dialog is shown.
                hideAllDialog();
                if(context == null){
                    return;
                }
                if (downloadResourceDialog == null) {
                    downloadResourceDialog = new DownloadDialog(context);
                }
                if(context != null && !context.isDestroyed() && !context.isFinishing()){
                    downloadResourceDialog.show();
                }
            }
        });
    }

    public void updateDownloadResourceDialog(String explain, String progressTip, int progress,String explain2, String progressTip2, int progress2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates are dropped when the dialog was never created, was dismissed, or is not
                // currently showing.
                if(downloadResourceDialog == null){
                    return;
                }
                if(context != null && !context.isDestroyed() && !context.isFinishing()){
                    if(downloadResourceDialog.isShowing()){
                        downloadResourceDialog.update(explain, progressTip, progress, explain2, progressTip2, progress2);
                    }
                }
            }
        });
    }

    public void showDownloadAppDialog(String explain) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideAllDialog();
                if(context == null){
                    return;
                }
                if (downloadAppDialog == null){
                    downloadAppDialog = new DownloadApkDialog(context);
                }
                if(context != null && !context.isDestroyed() && !context.isFinishing()){
                    downloadAppDialog.show();
                    // The title is set after show on the reused instance, so each call replaces
                    // the previous title.
                    downloadAppDialog.setTitle(explain);
                }

            }
        });
    }

    public void updateDownloadAppDialog(int nProgress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(downloadAppDialog == null){
                    return;
                }
                if(context != null && !context.isDestroyed() && !context.isFinishing()){
                    // Unlike the resource dialog, progress is set even while this dialog is
                    // hidden.
                    downloadAppDialog.setProcess(nProgress);
                }
            }
        });

    }

    public void showAlertDialog(Constants.AlertDialogType alerType, String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One alert instance is reused; type and content are set after show, so a new
                // alert replaces the previous one's content.
                hideAllDialog();
                if(context == null){
                    return;
                }
                if (customAlertDialog == null){
                    customAlertDialog = new CustomAlertDialog(context);
                }
                if(context != null && !context.isDestroyed() && !context.isFinishing()) {
                    customAlertDialog.show();
                    customAlertDialog.setAlertType(alerType);
                    customAlertDialog.setContent(content);
                }

            }
        });
    }

    public void hideDialog(final int dialogID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // IDs: 1 alert, 2 loading, 3 resource download, 4 APK download; any other ID does
                // nothing. hide keeps the instance for the next show, and nothing happens once the
                // activity is finishing or destroyed.
                if(context != null && !context.isDestroyed() && !context.isFinishing()) {
                    switch (dialogID) {
                        case 1:// customAlertDialog
                            if (customAlertDialog != null) {
                                customAlertDialog.hide();
                            }
                            break;
                        case 2:// loadingDialog
                            if (loadingDialog != null) {
                                loadingDialog.hide();
                            }
                            break;
                        case 3:// downloadResourceDialog
                            if (downloadResourceDialog != null) {
                                downloadResourceDialog.hide();
                            }
                            break;
                        case 4:// downloadAppDialog
                            if (downloadAppDialog != null) {
                                downloadAppDialog.hide();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void hideAllDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call hides one dialog by ID; on the UI thread these run one after another
                // right away.
                hideDialog(1);
                hideDialog(2);
                hideDialog(3);
                hideDialog(4);
                hideDialog(5);
            }
        });
    }

    public void dismissMyDialog(final int dialogID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same IDs as hideDialog, but the dialog is dismissed and its field cleared, so
                // the next show builds a new instance.
                if(context != null && !context.isDestroyed() && !context.isFinishing()) {
                    switch (dialogID) {
                        case 1:// customAlertDialog
                            if (customAlertDialog != null) {
                                customAlertDialog.dismiss();
                                customAlertDialog = null;
                            }
                            break;
                        case 2:// loadingDialog
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            break;
                        case 3:// downloadResourceDialog
                            if (downloadResourceDialog != null) {
                                downloadResourceDialog.dismiss();
                                downloadResourceDialog = null;
                            }
                            break;
                        case 4:// downloadAppDialog
                            if (downloadAppDialog != null) {
                                downloadAppDialog.dismiss();
                                downloadAppDialog = null;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void dismissAllDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissMyDialog(1);
                dismissMyDialog(2);
                dismissMyDialog(3);
                dismissMyDialog(4);
                dismissMyDialog(5);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // A cancelled request can deliver empty arrays; those and mismatched lengths are ignored.
        if(permissions.length == grantResults.length && grantResults.length > 0){
            for (int i =  0; i < grantResults.length; i++){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    // Index 0 is the fallback when the denied permission has no row in
                    // permissionTips.
                    int permissionIndex = 0;
                    for(int index = 0 ; index < permissionTips.length; index++){
                        if(permissions[i].equals(permissionTips[index][0])){
                            permissionIndex = index;
                            break;
                        }
                    }
                    // False after a denial means the system will no longer show the request, so
                    // the dialog sends the user to settings (state 1); true means it can be asked
                    // again (state 0).
                    boolean showReasonDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);//可以显示理由
                    if (!showReasonDialog) {
                        showPermissionDialog(permissionTips[permissionIndex][1], 1);//不再提示，直接进入设置页面
                    } else {
                        showPermissionDialog(permissionTips[permissionIndex][1] , 0);//可以提示重新授权
                    }
                }else if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    // A grant continues whichever flow asked: the install or the next startup
                    // permission.
                    if(isInstallApp){
                        onInstallApp();
                    }else{
                        checkPermissions();
                    }
                }
            }
        }
    }

    /**
     * The single button re-runs the matching permission check for state 0, which shows the system
     * request again.
     */
    private void showPermissionDialog(String message, final int state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage("为了能正常进行游戏, 请开启"+message);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if(state == 0){
                    if(isInstallApp){
                        checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }else{
                        checkPermissions();
                    }
                }else{
                    // Set before the settings screen opens so that onResume rechecks permissions
                    // on the way back.
                    permissionState = 1;
                    gotoPermissionSettings();
                }
            }
        });
        // show builds and displays the dialog; VdsAgent then receives both the builder and the
        // shown dialog.
        AlertDialog alertDialog = builder.show();
        VdsAgent.showAlertDialogBuilder(builder, alertDialog);
    }

    private void gotoPermissionSettings() {
        try{
            // Tries device-specific permission screens in turn: two launchers found by package
            // name are opened if installed, then three explicit intents each guarded by a catch,
            // so a missing activity moves on to the next. The last fallback is the standard app
            // details settings page for this package.
            Intent i = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            if (i != null) {
                context.startActivity(i);
                return;
            }else{
                i = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
                if (i != null) {
                    context.startActivity(i);
                    return;
                }
            }
            // Explicit component plus this package name as an extra; if no such activity exists
            // startActivity throws and the next attempt runs.
            i=new Intent("miui.intent.action.APP_PERM_EDITOR");
            ComponentName componentName = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            i.setComponent(componentName);
            i.putExtra("extra_pkgname", context.getPackageName());
            try{
                context.startActivity(i);
            }catch(Exception e){
                i=new Intent("com.meizu.safe.security.SHOW_APPSEC");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.putExtra("packageName", context.getPackageName());
                try{
                    context.startActivity(i);
                }catch(Exception f){
                    i= new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName huaweiComponentName = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                    i.setComponent(huaweiComponentName);
                    try{
                        context.startActivity(i);
                    }catch (Exception g){
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The details settings action is used from API 9 on; the older branch
                        // opens InstalledAppDetails by class name.
                        if (Build.VERSION.SDK_INT >= 9){
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        }
                        else if (Build.VERSION.SDK_INT <= 8){
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                        }
                        context.startActivity(localIntent);
                    }
                }
            }
        }catch (Exception e){
            // Any failure, including in the final fallback, is only printed; the user stays on
            // this screen.
            e.printStackTrace();
        }
    }


    public void onInstallApp() {
        // Cleared first so later permission results go back to the startup chain. Requires
        // installApp to have set appFile and appFileName.
        isInstallApp = false;
        // The APK is copied into a shentu/Download directory on external storage; a failed
        // directory creation, a failed copy or a missing result logs and returns without
        // installing.
        String appFilePath = Environment.getExternalStorageDirectory() + "/shentu/Download/";
        if (FileUtil.createDir(appFilePath) == null) {
            Tools.log("app dir create failure");
            return;
        }
        appFilePath = appFilePath + appFileName;

        boolean saveApk = FileUtil.saveFile(appFile,appFilePath);
        if(!saveApk){
            Tools.log("app file save failure");
            return;
        }

        File apkFile = new File(appFilePath);
        if(!apkFile.exists()){
            Tools.log("app file not exist");
            return;
        }

        try{
            Uri uri = Uri.fromFile(apkFile);
            // 通过Intent安装APK文件
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 6 the installer gets a content URI from FileProvider, with authority
            // package name plus .provider, which must match a provider declared for this app, and
            // a read grant; older versions pass a file URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Tools.log("install app use FileProvider");
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                Tools.log("install app not use FileProvider");
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            // The process ends right after the installer is started; a failure before this logs
            // the exception and leaves the app running.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }
    }

    public void checkPermissions(String permission){
        // Install-path check: granted goes straight to onInstallApp; otherwise the result arrives
        // in onRequestPermissionsResult, where isInstallApp routes a grant back to onInstallApp.
        if(checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED){
            onInstallApp();
        }else{
            requestPermissions(new String[]{permission},1);
        }
    }

    public void installApp(File appFile, String appFileName) {
        // The file and name are held in fields for onInstallApp, which may run later after a
        // permission dialog; before Android 6 no runtime check is needed.
        this.appFile = appFile;
        this.appFileName = appFileName;
        isInstallApp = true;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            onInstallApp();
        }else{
            checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Set by installApp, read by onInstallApp.
     */
    private File appFile;
    private String appFileName;

    private void requestFloatingWindowPermission() {
        // When Config turns this step off, the chain finishes at once.
        if(!Config.getInstance().isRequestFloatingWindowPermission()){
            finishRequestPermission();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (!Settings.canDrawOverlays(this)) {
                //判断是否开启了‘允许其他应用上层显示’的权限
                Tools.log("requestOverlayPermission");
                // Marks the trip so onRestart retries this method after the user returns from the
                // overlay settings screen for this package.
                permissionState = 2;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10);
            }else{
                finishRequestPermission();
            }
        }else{
            finishRequestPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; the ping timer is stopped as well.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. With presses at 10000 and 11500 ms the second
        // exits; with 10000 and 13000 the gap clears the window and 13000 starts a new one. A gap
        // of exactly 2000 ms just clears it. super is never called, so back alone does not close
        // this screen.
        long tmpTime = System.currentTimeMillis();
        if (tmpTime - clickBackTime > 2000) {
            clickBackTime = 0;
        }
        if (clickBackTime == 0) {
            clickBackTime = tmpTime;
        } else if (tmpTime - clickBackTime < 2000) {
            MainApplication.getInstance().exitApp();
        } else {
            clickBackTime = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN reaches the listeners; every event still goes to the default handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            for(STTouchListener stTouchListener: stTouchListeners){
                stTouchListener.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }
}
