package com.selreria.shentu.baichuan.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvidor.shentu.util.Tools;

/**
 * Hears WeChat's auth, share and pay results while the game runs, and logs them for the game.
 */
public class WechatDelegate extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.zalvidor.shentu.wechat.share".equals(intent.getAction())) {
            Tools.log("wechat share " + (intent.getBooleanExtra("wechat_share", false) ? "done" : "not done"));
        } else {
            Tools.log("wechat result " + intent.getAction());
        }
    }
}
