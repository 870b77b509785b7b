/*
 * Shows a full-screen splash layout and reads a "token" extra from the launching Intent into
 * BCServerList, then caches it. After two seconds it starts MainActivity and finishes itself. The
 * timer task cancels its own timer on the first run, so the one-second repeat never starts a
 * second MainActivity, and onDestroy cancels the timer too if the activity ends first. The cache
 * written here is what AppActivity restores when no account info is set.
 */
package com.zalvidor.shentu.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.selreria.base.util.UIUtil;
import com.socks.library.KLog;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.util.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends FragmentActivity {


    /**
     * Static reference to the current instance, cleared in onDestroy.
     */
    private static LogoActivity context = null;

    private Timer mTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate but before setContentView, which a window feature request
        // has to precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From API 28, WebView data goes under a "game" suffix; this has to happen before any
        // WebView is created in the process.
        if(Build.VERSION.SDK_INT >= 28){
            WebView.setDataDirectorySuffix("game");
        }
        KLog.init(false, "mylog");

        context = this;

        MainApplication.getInstance().addActivity(this);

        // The layout is looked up by name at runtime rather than through a generated resource
        // constant.
        int layoutId = UIUtil.getLayoutId(context,"st_activity_logo");

        setContentView(layoutId);

        getOutInParams();

        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; cancelling first keeps the 1000 ms period from
                // starting MainActivity a second time.
                mTimer.cancel();

                Intent intentOne = new Intent(LogoActivity.this,MainActivity.class);
                intentOne.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentOne);

                MainApplication.getInstance().finishActivity(LogoActivity.this);
            }
        };

        // Daemon timer: first run after 2000 ms, then every 1000 ms until cancelled.
        mTimer = new Timer(true);
        mTimer.schedule(tt,2000,1000);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mTimer.cancel();
        context = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Tools.log("logo activity onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tools.log("logo activity onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Tools.log("logo activity onRestart");
    }

    /**
     * The server list is cleared first, so an Intent without a token leaves it empty and writes no
     * cache; only a null Intent resets accountInfo to "".
     */
    public void getOutInParams() {
        BCServerList.getInstance().clearServerList();

        Intent intent = getIntent();
        if (intent != null) {

            String token = intent.getStringExtra("token");
            if (token != null) {
                Tools.log(token);

                BCServerList.getInstance().parseOtherAppParams(token);

                BCServerList.getInstance().saveInfoToCache(this);
            }
        }else{
            PlatformSDK.accountInfo = "";
        }
    }

    /**
     * Every key press is reported as unhandled during the splash.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    private void check() {
    }

}
