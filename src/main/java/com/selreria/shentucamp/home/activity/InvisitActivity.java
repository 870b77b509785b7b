/*
 * Invitation screen. initData builds a share link from the user's tid. Three buttons share that
 * link to a WeChat chat, share it to the WeChat timeline, or copy it to the clipboard. The WeChat
 * API is registered through LoginActivity.regToWx on the first share tap and reused afterwards.
 */
package com.selreria.shentucamp.home.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.common.base.BaseActivity;
import com.common.base.BasePresenter;
import com.common.util.ToastUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.login.AppUserInfo;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class InvisitActivity extends BaseActivity<BasePresenter> {

    /**
     * Set in initData; every share and copy action reads it.
     */
    private String shareUrl;
    private IWXAPI wxapi;

    @Override
    public void initData() {
        // The user's tid is appended as a query parameter so the link identifies who invited.
        shareUrl = "http://share.example/mobile/share.html?tid=" + AppUserInfo.getInstance().getTid();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invisit;
    }

    @Override
    public void initObservers() {

    }

    /**
     * Opens this screen from any activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InvisitActivity.class));
    }

    @OnClick({R.id.tv_share_wx, R.id.tv_share_wxcircle, R.id.tv_share_url,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wx:
                // Registration is lazy; a tap that only copies the link never registers.
                if (wxapi==null){
                    wxapi = LoginActivity.regToWx(this);
                }
                // When WeChat is missing, a toast is shown and no request is sent.
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtils.show("当前未下载该软件,请前往应用市场下载");
                    return;
                }
                shareWx(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_share_wxcircle:
                if (wxapi==null){
                    wxapi = LoginActivity.regToWx(this);
                }
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtils.show("当前未下载该软件,请前往应用市场下载");
                    return;
                }
                // The timeline needs the installed app's API level to be at least
                // TIMELINE_SUPPORTED_SDK_INT. Below that the tap does nothing and no toast is
                // shown.
                int wxSdkVersion = wxapi.getWXAppSupportAPI();
                if (wxSdkVersion >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
                    shareWx(SendMessageToWX.Req.WXSceneTimeline);
                }
                break;
            case R.id.tv_share_url:
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is stored as a raw URI clip.
                ClipData clipData = ClipData.newRawUri("simple text", Uri.parse(shareUrl));
                clipboard.setPrimaryClip(clipData);
                ToastUtils.show("链接接复制成功");
                break;
            default:
                break;
        }
    }

    /**
     * Needs wxapi to be set already. Both click branches set it before calling here. scene selects
     * chat or timeline, and the message carries the link, a title, a description and the launcher
     * icon as its thumbnail.
     */
    private void shareWx(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "推荐你一个好玩的游戏APP-神途 ";
        msg.description = "我正在邀请你下载神途;无兄弟,不神途!";
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        wxapi.sendReq(req);
    }

}
