/*
 * Hosts the game engine activity: before the engine starts, it chooses a native library path and
 * records that choice for crash reports. The path is a stored one, a test one when the selected
 * server's client number is not "0", or a fixed fallback under the writable path. It then loads
 * that library after three libraries loaded by name. onCreate then keeps the screen on, registers
 * battery and auth/share/pay broadcast receivers that onDestroy unregisters, and keeps system bars
 * hidden across resume, focus and visibility changes. Payment results arrive through
 * onActivityResult and onIpaynowTransResult, and both record a success statistic from AppInfo.
 * Runtime permission requests store a callback and a tip in fields that onRequestPermissionsResult
 * reads and clears.
 */
package com.zalvidor.shentu.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentu.baichuan.wxapi.WechatDelegate;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.broadcastReceiver.BatteryReceiver;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.ServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.db.TestSoInfo;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.statistic.StatisticsUtil;
import com.zalvidor.shentu.stinterface.PermissionInterface;
import com.zalvidor.shentu.util.Tools;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.fmod.FMOD;

public class AppActivity extends Cocos2dxActivity implements ReceivePayResult, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    private static AppActivity activity = null;
    /**
     * Created in onCreate; the visibility listener posts mHideRunnable on it, so UIChangeListener
     * has to run after this is set.
     */
    private static Handler sHandler;
    private BatteryReceiver batteryReceiver;

    /**
     * Callback for the pending request made by the four-argument requestPermission; it is set to
     * null once a final answer has been delivered.
     */
    private PermissionInterface permissionInterface;
    /**
     * When true, the first denial shows a dialog instead of reporting false; it is reset before
     * the dialog opens, so a denial of the re-request reports false.
     */
    private boolean showPermissionDialog = false;
    /**
     * Permission that the dialog's button asks for again; cleared on grant.
     */
    private String permissionString;
    /**
     * Text shown as the message of the permission dialog.
     */
    private String permissionTip;

    /**
     * Receiver for the three custom broadcast actions registered in onCreate.
     */
    private WechatDelegate wxReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Tools.log("AppActivity create");
        // With no account info passed in from a launching app, account data cached earlier
        // (LogoActivity writes it) is restored.
        if(TextUtils.isEmpty(PlatformSDK.accountInfo)){
            BCServerList.getInstance().parseInfoFromCache(this);
        }
        // Native libraries are loaded before super.onCreate starts the engine superclass; an
        // Exception in this block is only logged and creation continues.
        try{
            String path = SoInfo.getInstance().getSoPath();
            String md5 = SoInfo.getInstance().getMD5();
            String cpuType = SoInfo.getInstance().getCpuType();
            // An empty stored path falls back to the armeabi-v7a build under the writable
            // directory.
            if (path == null || path.equals("")) {

                path = MainApplication.getInstance().getWritablePath() + "/so/armeabi-v7a/libcocos2dcpp.so";
            }
            Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
            // A selected server whose client number is not "0" switches path, MD5 and CPU type to
            // the test library info, replacing even the fallback above.
            if(server != null && !server.getClientNo().equals("0")){
                path = TestSoInfo.getInstance().getSoPath();
                md5 = TestSoInfo.getInstance().getMD5();
                cpuType = TestSoInfo.getInstance().getCpuType();
            }
            Tools.log("path = " + path);
            File file = new File(path);
            // A directory or a missing file at the chosen path falls back to the default path,
            // while the MD5 and CPU type keep their earlier values.
            if (file.isDirectory() || !file.exists()) {
                path = MainApplication.getInstance().getWritablePath() + "/so/armeabi-v7a/libcocos2dcpp.so";
                file = new File(path);

            }
            Tools.log("path = " + path);

            // Both branches attach the same three keys; only the soPath text says whether the file
            // existed, so a crash report shows which path was tried.
            if (file.exists()) {
                CrashReport.putUserData(getApplicationContext(),"soType",cpuType);
                CrashReport.putUserData(getApplicationContext(),"soMD5",md5);
                CrashReport.putUserData(getApplicationContext(),"soPath","so exist " + path);
            } else {
                CrashReport.putUserData(getApplicationContext(),"soType",cpuType);
                CrashReport.putUserData(getApplicationContext(),"soMD5",md5);
                CrashReport.putUserData(getApplicationContext(),"soPath","so not exist " + path);
            }
            // The three libraries are loaded by name first, and the game library is loaded last by
            // its absolute path.
            System.loadLibrary("fmod");
            System.loadLibrary("fmodstudio");
            System.loadLibrary("amr-codec");
            System.load(path);
        }catch(Exception e){
            Tools.printExceptionInfo(e);

        }

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Crash reports are tagged with ServerList's "m_AgentID" value as their channel.
        CrashReport.setAppChannel(this, ServerList.getInstance().getMapValue("m_AgentID"));
        // Set on the application even when the loading block above ended in a logged exception.
        MainApplication.getInstance().setLoadSo(true);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        this.registerReceiver(batteryReceiver,intentFilter);

        // The static fields are set before the hide runnable is posted and the visibility listener
        // is added, because both use sHandler.
        activity = this;
        sHandler = new Handler();
        sHandler.post(mHideRunnable);
        UIChangeListener();

        // FMOD is started after its libraries were loaded above; onDestroy closes it.
        FMOD.init(this);

        PlatformSDK.init(this);

        MainApplication.getInstance().addActivity(this);

        // These custom actions go to WechatDelegate; onDestroy unregisters this receiver.
        IntentFilter wechatIntentFilter = new IntentFilter();
        wechatIntentFilter.addAction("com.zalvidor.shentu.wechat.auth");
        wechatIntentFilter.addAction("com.zalvidor.shentu.wechat.share");
        wechatIntentFilter.addAction("com.zalvidor.shentu.wechat.pay");
        wxReceiver = new WechatDelegate();
        this.registerReceiver(wxReceiver, wechatIntentFilter);



    }
    @Override
    protected void onDestroy() {
        Tools.log("AppActivity onDestroy");

        // FMOD is closed before the superclass teardown, and both receivers registered in onCreate
        // are unregistered after it.
        FMOD.close();
        super.onDestroy();
        this.unregisterReceiver(batteryReceiver);
        this.unregisterReceiver(wxReceiver);
    }

    @Override
    protected void onStop() {
        Tools.log("AppActivity onStop");

        super.onStop();
    }

    @Override
    protected void onResume() {
        Tools.log("AppActivity onResume");

        super.onResume();
        hideNavigationBar();
    }

    @Override
    protected void onPause() {
        Tools.log("AppActivity onPause");

        super.onPause();

    }

    /**
     * Shared runnable that reapplies the hidden-bar flags; it is posted once at creation and again
     * on each system UI visibility change.
     */
    Runnable mHideRunnable = new Runnable() {

        @Override
        public void run() {
            hideNavigationBar();
        }
    };

    /**
     * Whenever the system changes bar visibility, for example after a swipe shows the bars, the
     * listener posts mHideRunnable to hide them again.
     */
    public void UIChangeListener() {

        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                sHandler.post(mHideRunnable);
            }
        });

    }

    /**
     * Every key press is reported as unhandled, and the superclass handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    public void hideNavigationBar() {

        // Combines fullscreen, hidden navigation and stable layout flags, so content keeps the
        // same layout while bars come and go.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // On API 19 and later immersive sticky is OR-ed in; older versions add low profile
        // instead.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus, for example after a dialog closes, reapplies the hidden bars.
        if (hasFocus) {

            hideNavigationBar();

        }
    }

    /**
     * Returns false when no context is available or when the Wi-Fi network info is null or not
     * connected.
     */
    public static boolean isWifiConnected(){
        Context context = AppActivity.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        Tools.log("onActivityResult requestCode = "+ requestCode + "" );
        Tools.log("onActivityResult resultCode = "+ resultCode + "");
        // Without an Intent, nothing is recorded and super.onActivityResult is not called.
        if(data == null){
            return;
        }
        Bundle bundle = data.getExtras();
        // A "resultCode" extra equal to "success", ignoring case, counts as a completed payment
        // and sends gamePaySuccess with the price, order and user from AppInfo.
        String pay_result = bundle == null ? null : bundle.getString("resultCode");
        if (!TextUtils.isEmpty(pay_result) && pay_result.equalsIgnoreCase("success")) {
            Tools.log( "wechat pay success" );
            StatisticsUtil.newGioBuilder("gamePaySuccess")
                    .addOrderMoney(AppInfo.getInstance().getPrice())
                    .addOrderId(AppInfo.getInstance().getOrderId())
                    .addUserId(AppInfo.getInstance().getUserId())
                    .build();
        } else {
            Tools.log( "wechat not pay" );
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps respCode to a status line: "00" success, which also sends gamePaySuccess; "02"
     * cancelled; "01" failed, with error code and message; "03" unknown, with message. Any other
     * code gives the raw code and message, and the text is only logged.
     */
    @Override
    public void onIpaynowTransResult(ResponseParams params) {

        String respCode = params.respCode;
        String errorCode = params.errorCode;
        String respMsg = params.respMsg;

        StringBuilder sb = new StringBuilder();

        if (respCode.equals("00")) {
            sb.append("交易状态:成功");
            StatisticsUtil.newGioBuilder("gamePaySuccess")
                    .addOrderMoney(AppInfo.getInstance().getPrice())
                    .addOrderId(AppInfo.getInstance().getOrderId())
                    .addUserId(AppInfo.getInstance().getUserId())
                    .build();
        } else if (respCode.equals("02")) {
            sb.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            sb.append("交易状态:失败");
            sb.append("\n");
            sb.append("错误码:");
            sb.append(errorCode);
            sb.append("原因:" + respMsg);

        } else if (respCode.equals("03")) {
            sb.append("交易状态:未知");
            sb.append("\n");
            sb.append("原因:" + respMsg);

        } else {
            sb.append("respCode=");
            sb.append(respCode);
            sb.append("\n");
            sb.append("respMsg=");
            sb.append(respMsg);
        }
        Tools.log(sb.toString());
    }






    private boolean checkPermission(String permissions){
        // Below API 23 permissions are granted at install time, so this reports true; otherwise it
        // checks the current grant.
        if(Build.VERSION.SDK_INT < 23){
            return true;
        }
        if(checkSelfPermission(permissions) != PackageManager.PERMISSION_GRANTED){
            return false;
        }else{
            return true;
        }
    }

    public void requestPermission(String permissions,PermissionInterface permissionInterface,boolean showPermissionDialog,String permissionTip){
        if(Build.VERSION.SDK_INT < 23){
            permissionInterface.requestPermissionResult(true);
            return;
        }
        // A permission already granted calls back true at once and stores nothing; otherwise the
        // callback, dialog flag, permission and tip are stored and request code 1 is sent.
        if(checkPermission(permissions)){
            permissionInterface.requestPermissionResult(true);
            return;
        }
        this.permissionInterface = permissionInterface;
        this.showPermissionDialog = showPermissionDialog;
        this.permissionString = permissions;
        this.permissionTip = permissionTip;
        requestPermissions(new String[]{permissions},1);

    }

    /**
     * Re-request used by the dialog; it leaves the stored callback in place, so the next result
     * still reaches it.
     */
    public void requestPermission(String permissions){
        if(Build.VERSION.SDK_INT < 23){
            return;
        }
        if(checkPermission(permissions)){
            return;
        }

        requestPermissions(new String[]{permissions},1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requests from the four-argument requestPermission leave a callback; without one,
        // the result is ignored here.
        if (permissionInterface != null) {
            if (permissions.length == grantResults.length && grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                        if (showPermissionDialog) {
                            // The flag is cleared before the dialog, so a denial of the re-request
                            // goes to the else branch and reports false.
                            showPermissionDialog = false;
                            showPermissionDialog("请开启权限", 0);
                        } else {
                            permissionInterface.requestPermissionResult(false);
                            permissionInterface = null;
                        }
                    }else if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        // A grant clears the stored permission state and delivers true.
                        showPermissionDialog = false;
                        permissionString = "";
                        permissionTip = "";

                        permissionInterface.requestPermissionResult(true);
                        permissionInterface = null;
                    }
                }
            } else {
                // Mismatched or empty result arrays, as for an interrupted request, report false
                // and leave the callback set.
                permissionInterface.requestPermissionResult(false);
            }
        }
    }

    /**
     * The dialog text comes from permissionTip, and its single button asks again for
     * permissionString through the one-argument requestPermission.
     */
    private void showPermissionDialog(String message, int requestCode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(permissionTip);

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the click to VdsAgent before asking for the permission again.
                VdsAgent.onClick(this, dialog, which);

                requestPermission(permissionString);
            }
        });

        AlertDialog dialog = builder.show();
        // Hands the builder and the shown dialog to VdsAgent.
        VdsAgent.showAlertDialogBuilder(builder,dialog);
    }

}
