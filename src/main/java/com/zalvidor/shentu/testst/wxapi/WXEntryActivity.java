/*
 * Receives WeChat SDK callbacks and relays them as broadcasts. onCreate creates the API with the
 * app id and hands it the launching intent. onNewIntent does the same for an intent delivered to
 * an instance that is already running. onResp routes login results to onAuthResp and share results
 * to onSendMsgToWX; each broadcasts the outcome and then finishes the activity.
 */
package com.zalvidor.shentu.testst.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reports the new intent to GrowingIO's VdsAgent before normal handling.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged.
        Log.d("cocos2dx", "WXEntryActivity on new intent");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        KLog.i(new Gson().toJson(baseResp));
        // Other response types are neither broadcast nor followed by finish, so the activity stays
        // open.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                onAuthResp((SendAuth.Resp) baseResp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                onSendMsgToWX(baseResp);
                break;
        }
    }

    /**
     * 获取微信登录的结果
     */
    private void onAuthResp(SendAuth.Resp resp) {
        // 发送广播
        Intent intent = new Intent();
        intent.setAction("wx_login_action");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        intent.putExtras(bundle);
        // LocalBroadcastManager delivers only to receivers registered in this process for
        // "wx_login_action". The extras are whatever SendAuth.Resp.toBundle writes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        this.finish();
    }

    /**
     * 处理微信分享的结果
     */
    private void onSendMsgToWX(BaseResp resp) {
        boolean isOk;
        Intent intent = new Intent();
        intent.setAction("com.zalvidor.shentu.wechat.share");
        Bundle bundle = new Bundle();
        // Only ERR_OK counts as success. Any other code, a user cancel included, sends false.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast toast = Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT);
                toast.show();
                // VdsAgent is told about the toast that was shown.
                VdsAgent.showToast(toast);
                isOk = true;
                break;
            default:
                isOk = false;
                break;
        }
        bundle.putBoolean("wechat_share", isOk);
        intent.putExtras(bundle);
        // Unlike the login result, this is a system-wide broadcast, so receivers must listen for
        // this action through a Context, not through LocalBroadcastManager.
        sendBroadcast(intent);
        this.finish();
    }
}
